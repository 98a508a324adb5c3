/*
 * Shows the current user's team as a paged single-column list with pull-to-refresh and load-more.
 * onCreate reads the saved token, binds the views, wires the listeners and fetches page 1. After
 * that, each gesture moves the shared page counter and calls Team again. Team sends the token and
 * page, then on the UI thread either resets or extends Data, the list the adapter was built over,
 * and tells the adapter to redraw. A "1000" code goes to App.Loging_Fail, and any other non-"1"
 * code is shown as a failure toast.
 */
package com.zalvorix.qixiu.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
import com.zalvorix.qixiu.App;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.adapter.Adapte_Wdgk;
import com.zalvorix.qixiu.bean.WdgkBean;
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
 * 我的团队：当前用户邀请的用户列表，下拉刷新，上拉加载更多。
 */
public class Activity_Wdgk extends BaseActivity {
    private Toolbar toolbar;
    private RelativeLayout relat_back;
    private TextView tv_title;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recy_all;
    private LinearLayout linner_no;
    private Adapte_Wdgk adapte_wdgk;
    /**
     * Handed to the adapter once in findId and afterwards only cleared and refilled in place, so
     * the adapter keeps reading this same list object.
     */
    private List<WdgkBean.DataBean.ListBean> Data = new ArrayList<>();
    /**
     * Next page to request, counting from 1. Refresh sets it to 1, load-more raises it before the
     * call, and a network failure lowers it again when it is above 1.
     */
    private int page = 1;
    private String token;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdgk);
        // Read once per creation from the same "isloading" file the login screen writes; it is an
        // empty string if no token was saved.
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        findId();
        btn();
        // Must follow findId, because the callback in Team writes to adapte_wdgk and linner_no.
        Team(this);
    }

    //初始化控件
    private void findId() {
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的团队");
        linner_no = findViewById(R.id.linner_no);
        refreshLayout = findViewById(R.id.refreshLayout);
        recy_all = findViewById(R.id.recy_all);
        adapte_wdgk = new Adapte_Wdgk(this, Data);
        // A staggered grid with a single span lays the items out as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_all.setLayoutManager(layoutManager);
        recy_all.setAdapter(adapte_wdgk);
        recy_all.setNestedScrollingEnabled(false);
    }

    //点击事件
    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back at 1, the callback clears Data before adding, so a refresh replaces the
                // rows instead of appending to them.
                page = 1;
                Team(Activity_Wdgk.this);
                // The refresh spinner closes after a fixed 2000 ms, independent of when the
                // request actually returns.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request, so Team asks for the following page; e.g. with pages
                // 1 and 2 shown, this sends 3.
                page++;
                Team(Activity_Wdgk.this);
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * Loads one page of the team. Page 1 replaces the list, later pages append to it.
     */
    private void Team(final Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        // Captures the page at send time, so the callback chooses clear or append by what this
        // request asked for, even if a gesture changed the field meanwhile.
        final int requestPage = page;
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("page", requestPage);
        // Only the key names are printed, which keeps the token itself out of the log.
        LogUtil.e("AAA", "params----" + params.keySet());
        OkHttpUtils.sendRequest("https://app.example/index/User/my_team", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                        // Undoes the load-more increment so the same page is asked for again; e.g.
                        // a failed request for page 3 leaves page at 2, and the next pull sends 3
                        // again.
                        if (page > 1) {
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
                        // Dismissed before parsing, so the dialog closes on every outcome,
                        // including a JSON error below.
                        dialog.dismiss();
                        LogUtil.e("AAA", "我的团队====" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            if (code.equals("1")) {
                                WdgkBean wdgkBean = new Gson().fromJson(response, WdgkBean.class);
                                List<WdgkBean.DataBean.ListBean> list = wdgkBean.getData().getList();
                                // Example: a refresh over 10 old rows with a 3-row reply leaves 3
                                // rows, while page 2 with 3 rows appended to 10 gives 13.
                                if (requestPage == 1) {
                                    Data.clear();
                                    // An empty first page means no team at all.
                                    linner_no.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                                }
                                // On later pages the empty-state view is left untouched, so an
                                // empty page 2 simply adds nothing.
                                Data.addAll(list);
                                adapte_wdgk.notifyDataSetChanged();
                            } else if (code.equals("1000")) {
                                App.Loging_Fail(msg, Activity_Wdgk.this);
                            } else {
                                IOSToast.showFail(activity, msg);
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
