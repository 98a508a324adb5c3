/*
 * Searches the same fault-code list endpoint by free text instead of by a code pair, and pages
 * through the results. onCreate puts the text from the launching intent into the search box. It
 * then wires the listeners and makes the first request through All. Refresh and the search button
 * reset page to 1 and replace the list, while load-more moves page forward and appends. If an
 * appended page fails, page is moved back so the same page is asked for again.
 */
package com.zalvorix.qixiu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.adapter.Adapte_Chaxun_next;
import com.zalvorix.qixiu.bean.ChaxunBean;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page field and the adapter's list are the only state that refresh and load-more share.
 */
public class Acvity_Chaxun_next_zhongwen extends BaseActivity {
    private TextView tv_serch_gzm, tv_title;
    private RelativeLayout relat_back;
    private Toolbar toolbar;
    private SmartRefreshLayout smartRefresh;
    private EditText edit_serch_gzm;
    /**
     * Backing list handed to the adapter; the list is only changed through setNewData and addData.
     */
    private List<ChaxunBean.DataBean.ListBean> ChaxunBean = new ArrayList<>();
    private RecyclerView recy_all;
    private LinearLayout linner_no;
    private Adapte_Chaxun_next adapte_chaxun_next;
    /**
     * One-based page sent with each request; page 1 also controls the empty-state view.
     */
    private int page = 1;
    private String serch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_chaxun_next);
        // Requires intent extras; without them getExtras returns null and reading "serch" would
        // throw.
        Bundle bundle = getIntent().getExtras();
        serch = bundle.getString("serch");
        // findId runs after serch is read, because it fills the search box with it, and before
        // All, which reads the box.
        findId();
        btn();
        All(Acvity_Chaxun_next_zhongwen.this, 1);
    }

    private void findId() {
        tv_serch_gzm = findViewById(R.id.tv_serch_gzm);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        linner_no = findViewById(R.id.linner_no);
        edit_serch_gzm = findViewById(R.id.edit_serch_gzm);
        smartRefresh = findViewById(R.id.smartRefresh);
        recy_all = findViewById(R.id.recy_all);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("卡修联盟｜故障码库");
        adapte_chaxun_next = new Adapte_Chaxun_next(Acvity_Chaxun_next_zhongwen.this, ChaxunBean);
        // One span in a vertical staggered grid gives a single-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_all.setLayoutManager(staggeredGridLayoutManager);
        recy_all.setAdapter(adapte_chaxun_next);
        recy_all.setNestedScrollingEnabled(false);

        edit_serch_gzm.setText(serch);

        edit_serch_gzm.setHint("进气压力传感器高于限值");
    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always goes back to the first page, whatever page load-more reached.
                page = 1;
                All(Acvity_Chaxun_next_zhongwen.this, 1);
                // The header closes 2000 ms after the request is sent, whether or not the response
                // has come back.
                refreshlayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the request; All lowers it again when that page fails to load.
                page++;
                All(Acvity_Chaxun_next_zhongwen.this, 2);
                refreshlayout.finishLoadMore(2000);
            }
        });
        tv_serch_gzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoRefresh triggers the refresh listener, so searching again reloads page 1
                // with the edited text.
                smartRefresh.autoRefresh();
            }
        });
    }
    /**
     * Requests the current page; types 1 replaces the list contents and any other value appends.
     */
    public void All(final Activity activity, final int types) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        // Both code fields are sent empty, so in this request only the free-text search field
        // carries the filter.
        params.put("gz_code1", "");
        params.put("gz_code2", "");
        // The text is sent as typed; an empty box sends an empty search string.
        params.put("search", edit_serch_gzm.getText().toString());
        LogUtil.e("AAA", "params----" + params);
        OkHttpUtils.sendRequest("https://carservice.example/index/Guzhang/guzhang_list", params,
                new OkHttpUtils.MyCallBack() {

                    @Override
                    public void onFailure(IOException e) {
                        // UI updates, including the page rollback, run on the UI thread, so page
                        // is only changed there.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                IOSToast.showFail(activity, "网络加载失败,请检查网络");
                                dialog.dismiss();
                                // Undoes the load-more increment; for example page 2 to 3 followed
                                // by a failure leaves page at 2.
                                if (types != 1) {
                                    page--;
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Dismissing before parsing means a JSONException still closes the
                                // dialog and only prints a stack trace.
                                dialog.dismiss();
                                LogUtil.e("AAA", "微信response" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    if (code.equals("1")) {
                                        ChaxunBean bean = new Gson().fromJson(response, ChaxunBean.class);
                                        // Shows the empty-state view when page 1 comes back with
                                        // no items, and hides it otherwise.
                                        if (page == 1) {
                                            if (bean.getData().getList().size() == 0) {
                                                linner_no.setVisibility(View.VISIBLE);
                                            } else {
                                                linner_no.setVisibility(View.GONE);
                                            }
                                        }
                                        if (types == 1) {
                                            adapte_chaxun_next.setNewData(bean.getData().getList());
                                        } else {
                                            adapte_chaxun_next.addData(bean.getData().getList());
                                        }
                                    } else {
                                        IOSToast.showFail(activity, msg);
                                        // A non-"1" code from the server is treated like a network
                                        // failure for paging.
                                        if (types != 1) {
                                            page--;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }
        );
    }
}
