/*
 * Shows one page of fault-code results for a start-and-end code pair and fetches further pages
 * from the same list endpoint. onCreate reads the pair from the launching intent and puts it into
 * two edit boxes. It then wires the listeners and calls All once. All builds its query from the
 * current page field and the edit boxes, so later searches use whatever the user has typed.
 * Pull-to-refresh and the search button restart at page 1 and replace the list. Load-more moves
 * page forward and appends, and All moves page back if that page does not load.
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
 * Both kinds of request go through All, and the only state they share is the page field and the
 * adapter's list.
 */
public class Acvity_Chaxun_next_fmi extends BaseActivity {
    private TextView tv_serch_gzm, tv_title;
    private RelativeLayout relat_back;
    private Toolbar toolbar;
    private SmartRefreshLayout smartRefresh;
    private EditText edit_serch_start, edit_serch_end;
    /**
     * Backing list for the adapter; every screen update goes through the adapter's setNewData or
     * addData, not through this field directly.
     */
    private List<ChaxunBean.DataBean.ListBean> ChaxunBean = new ArrayList<>();
    private RecyclerView recy_all;
    private LinearLayout linner_no;
    private Adapte_Chaxun_next adapte_chaxun_next;
    /**
     * One-based page number sent with every request; page 1 decides whether the empty-state view
     * is shown.
     */
    private int page = 1;
    private String serch_start, serch_end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_chaxun_fmi);
        // The launching intent must carry extras; getExtras returns null without them and the next
        // line would then throw.
        Bundle bundle = getIntent().getExtras();
        serch_start = bundle.getString("serch_start");
        serch_end = bundle.getString("serch_end");
        // findId must run after the two search values are read, because it copies them into the
        // edit boxes, and before All, which reads those boxes.
        findId();
        btn();
        All(Acvity_Chaxun_next_fmi.this, 1);
    }

    private void findId() {
        edit_serch_end = findViewById(R.id.edit_serch_end);
        tv_serch_gzm = findViewById(R.id.tv_serch_gzm);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        linner_no = findViewById(R.id.linner_no);
        edit_serch_start = findViewById(R.id.edit_serch_start);
        smartRefresh = findViewById(R.id.smartRefresh);
        recy_all = findViewById(R.id.recy_all);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("卡修联盟｜故障码库");
        adapte_chaxun_next = new Adapte_Chaxun_next(Acvity_Chaxun_next_fmi.this, ChaxunBean);
        // A staggered grid with a single vertical span lays the rows out as a plain one-column
        // list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_all.setLayoutManager(staggeredGridLayoutManager);
        recy_all.setAdapter(adapte_chaxun_next);
        recy_all.setNestedScrollingEnabled(false);

        edit_serch_start.setText(serch_start);
        edit_serch_end.setText(serch_end);

        edit_serch_start.setHint("如123");
        edit_serch_end.setHint("如11");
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
                // Resetting page here means a refresh always asks for the first page, whatever
                // load-more reached.
                page = 1;
                All(Acvity_Chaxun_next_fmi.this, 1);
                // Closes the header 2000 ms after the request is sent, not when its response
                // arrives.
                refreshlayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the request; All lowers it again when that page fails to load.
                page++;
                All(Acvity_Chaxun_next_fmi.this, 2);
                refreshlayout.finishLoadMore(2000);
            }
        });
        tv_serch_gzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoRefresh runs the refresh listener above, so a new search also starts again
                // from page 1 with the edited codes.
                smartRefresh.autoRefresh();
            }
        });
    }

    /**
     * Sends one page request and updates the list on the UI thread; types 1 replaces the list and
     * any other value appends to it.
     */
    public void All(final Activity activity, final int types) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        // Joins the two boxes with a hyphen; for example "123" and "11" give "123-11", and two
        // empty boxes give "-".
        params.put("gz_code1", edit_serch_start.getText().toString() + "-" + edit_serch_end.getText().toString());
        params.put("gz_code2", "");
        params.put("search", "");
        LogUtil.e("AAA", "params----" + params);
        OkHttpUtils.sendRequest("https://carservice.example/index/Guzhang/guzhang_list", params,
                new OkHttpUtils.MyCallBack() {

                    @Override
                    public void onFailure(IOException e) {
                        // The callbacks hop onto the UI thread because they touch the dialog,
                        // toast, page and views.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                IOSToast.showFail(activity, "网络加载失败,请检查网络");
                                dialog.dismiss();
                                // For an append, the failed page is undone; for example page went
                                // from 3 to 4 on load-more, and a failure returns it to 3 so the
                                // next load-more asks for 4 again.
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
                                // The dialog is dismissed before parsing, so it also closes when
                                // the JSON parse fails and only a stack trace is printed.
                                dialog.dismiss();
                                LogUtil.e("AAA", "微信response" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    // The code field is compared as a string, so both a numeric 1
                                    // and the text "1" count as success.
                                    if (code.equals("1")) {
                                        ChaxunBean bean = new Gson().fromJson(response, ChaxunBean.class);
                                        // The empty-state view is only updated for a first-page
                                        // result; later empty pages leave it alone.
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
                                        // A failure reported by the server rolls page back the
                                        // same way as a network failure.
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
