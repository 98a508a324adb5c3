/*
 * Lists fault codes matching a search term passed in the Intent, with pull-to-refresh and
 * load-more paging. All reads the shared page field and a types flag: types 1 replaces the
 * adapter's data on the first load, a refresh or a new search, while any other value appends the
 * next page. Load-more raises page before requesting, and All lowers it again after a network
 * failure or a non-1 code, so page keeps pointing at the last page that loaded. The empty-state
 * view is updated only from page 1 replies.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Acvity_Chaxun_next extends BaseActivity {
    private Toolbar toolbar;
    private RelativeLayout relat_back;
    private TextView tv_title,tv_serch_gzm;
    private RecyclerView recy_all;
    private SmartRefreshLayout smartRefresh;
    private Adapte_Chaxun_next adapte_chaxun_next;
    /**
     * Backing list handed to the adapter at creation; later changes go through setNewData and
     * addData.
     */
    private List<ChaxunBean.DataBean.ListBean> ChaxunBean = new ArrayList<>();
    private LinearLayout linner_no;
    /**
     * Page numbers start at 1; refresh resets to 1 and load-more adds one.
     */
    private int page = 1;private EditText edit_serch_gzm;private String serch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_chaxun_next);
        // The term is only used to prefill the search box; All always sends what the box holds.
        serch = getIntent().getExtras().getString("serch");
        findId();
        btn();
        All(this,1);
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
         adapte_chaxun_next = new Adapte_Chaxun_next(this, ChaxunBean);
        // A one-column staggered grid, so rows stack as a plain vertical list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_all.setLayoutManager(manager);
        recy_all.setAdapter(adapte_chaxun_next);
        // With nested scrolling off, flinging is left to the surrounding refresh layout.
        recy_all.setNestedScrollingEnabled(false);//滑动流畅
        edit_serch_gzm.setText(serch);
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
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before the request so the page-1 empty-state check and the replace path
                // both apply.
                page = 1;
                All(Acvity_Chaxun_next.this,1);
                // The header closes after 2000 ms whether or not the request has finished.
                refreshLayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request; All lowers it again when that page fails to
                // load.
                page++;
                All(Acvity_Chaxun_next.this,2);
                // Likewise closes the footer after 2000 ms, independent of the reply.
                refreshLayout.finishLoadMore(2000);
            }
        });
        tv_serch_gzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoRefresh runs onRefresh, so a search reuses the refresh path: page back to 1
                // and the list replaced.
                smartRefresh.autoRefresh();
            }
        });
    }
    public void All(Activity activity,int types) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        Map<String,  Object> params = new HashMap<>();
        params.put("page",page);
        // Read on every request, so load-more pages use whatever is currently typed, not the term
        // that filled the list.
        params.put("gz_code1",edit_serch_gzm.getText().toString());
        params.put("gz_code2","");
        params.put("search","");
        LogUtil.e("AAA","params----"+params);
        OkHttpUtils.sendRequest("https://backend.example/index/Guzhang/guzhang_list", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                        // Only load-more rolls back; e.g. page 3 fails, page returns to 2, and the
                        // next load-more asks for 3 again.
                        if (types != 1) {
                            page--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dialog.dismiss();
                        LogUtil.e("AAA", "微信response"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")){
                                ChaxunBean chaXunBean = new Gson().fromJson(response, ChaxunBean.class);
                                // A later page that comes back empty leaves the empty-state view
                                // as page 1 set it.
                                if (page==1){
                                    if (chaXunBean.getData().getList().size()==0){
                                        linner_no.setVisibility(View.VISIBLE);
                                    }else {
                                        linner_no.setVisibility(View.GONE);
                                    }
                                }


                                // Refresh and the first load replace the rows; load-more appends
                                // them below the existing ones.
                                if (types==1){
                                    adapte_chaxun_next.setNewData(chaXunBean.getData().getList());
                                }else {
                                    adapte_chaxun_next.addData(chaXunBean.getData().getList());
                                }
                            }else {
                                IOSToast.showFail(activity, msg);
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
        });

    }

}
