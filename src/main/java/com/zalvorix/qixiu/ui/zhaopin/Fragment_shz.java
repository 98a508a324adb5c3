/*
 * Loads a list of records from a remote list endpoint and shows them in a single-column
 * RecyclerView, with a view that appears when the result is empty. The only filter that varies is
 * status 0; the saved token is also sent. onCreateView registers with EventBus, reads the token,
 * wires the views in findId and starts the first ListData call. Pull-to-refresh and two
 * EventLoging types each clear the shared beans list and call ListData again. ListData handles the
 * response on the UI thread and appends the parsed items to beans before notifying the adapter.
 */
package com.zalvorix.qixiu.ui.zhaopin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.adapter.Adapte_Zhaopin_order;
import com.zalvorix.qixiu.adapter.ListZhaopinBean;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_shz extends Fragment {

    private RecyclerView recy_all;
    private Adapte_Zhaopin_order adapte_zhaopin;
    /**
     * Backing list handed to the adapter at construction; this class only ever changes it in place
     * (clear/addAll) and then calls notifyDataSetChanged, and never reassigns the field.
     */
    private List<ListZhaopinBean.DataBean.ListBean> beans = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreateView and reused by every later ListData call, so a token saved
     * afterwards is not picked up until the view is created again.
     */
    private String token;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout linner_no;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null root the layout's own root layout_ attributes are not applied from the
        // container; the ids looked up in findId must exist in this layout.
        View view = inflater.inflate(R.layout.fragment_ytg, null, false);

        // onCreateView can run more than once for the same fragment instance, and EventBus throws
        // if a subscriber is registered twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // The default of "" means a missing token is still sent, as an empty value.
        sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");

        // findId must run before ListData, because the response handler uses linner_no and
        // adapte_zhaopin.
        findId(view);

        // ListData appends to beans, so each caller empties the list first; otherwise a reload
        // would duplicate every row.
        beans.clear();
        ListData(getActivity());

        return view;
    }

    private void findId(View view) {

        refreshLayout = view.findViewById(R.id.refreshLayout);
        linner_no = view.findViewById(R.id.linner_no);
        recy_all = view.findViewById(R.id.recy_all);
        adapte_zhaopin = new Adapte_Zhaopin_order(getContext(), beans);

        // One span in a vertical staggered grid lays the items out as a plain single-column list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_all.setLayoutManager(layoutManager);
        recy_all.setAdapter(adapte_zhaopin);
        recy_all.setNestedScrollingEnabled(false);

        // No paging: only pull-down refresh is offered, and each refresh reloads the whole list.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing and notifying before the request empties the screen at once; the new
                // rows arrive later in ListData's callback.
                beans.clear();
                adapte_zhaopin.notifyDataSetChanged();
                if (beans.size() == 0){
                    ListData(getActivity());
                }
                // Closes the refresh header after a 2000 ms delay, whether or not the request has
                // finished by then.
                refreshLayout.finishRefresh(2000);
            }
        });
    }

    /**
     * Each call builds a new LoadingDialog, which stays up until one of the two callbacks
     * dismisses it.
     */
    public void ListData(Activity activity){

        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();

        // All location, trade, salary and search filters are sent as empty strings, so the request
        // filters only by status.
        HashMap map = new HashMap();

        map.put("province", "");
        map.put("city", "");
        map.put("district", "");
        map.put("gonzhong_id", "");
        map.put("salary_start", "");
        map.put("salary_end", "");
        map.put("search", "");
        map.put("status", 0);
        map.put("token", token);

        // log the parameters without the session token
        HashMap logMap = new HashMap(map);
        // Removing the token from the copy leaves it in map, which is what gets sent.
        logMap.remove("token");
        LogUtil.e("AAA", "列表params======"+logMap);

        // The callbacks may come on a background thread, so both hop to the UI thread before
        // touching dialogs, toasts or views.
        OkHttpUtils.sendRequest("https://jobs-api.example/index/Zhaopin/zhaopin_list", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // On a network error the list stays as it was (already cleared by the caller) and
                // only a failure toast is shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {

                    @SuppressLint("ShowToast")
                    @Override
                    public void run() {
                        // Dismissed before parsing, so the dialog closes even when the body is not
                        // valid JSON.
                        dialog.dismiss();


                        LogUtil.e("AAA", "登录response" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when code or msg is missing, which
                            // skips to the catch block.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // Only code "1" is parsed as a list; any other code shows the server's
                            // msg as a failure toast.
                            if (code.equals("1")) {

                                ListZhaopinBean listZhaopinBean = new Gson().fromJson(response, ListZhaopinBean.class);

                                // The empty-state view depends on all_page, not on the size of the
                                // returned list.
                                if (listZhaopinBean.getData().getAll_page() == 0){
                                    linner_no.setVisibility(View.VISIBLE);
                                }else {
                                    linner_no.setVisibility(View.GONE);
                                }

                                // Appends to whatever beans holds; with the caller's clear
                                // beforehand, the list ends up holding just this response.
                                beans.addAll(listZhaopinBean.getData().getList());
                                adapte_zhaopin.notifyDataSetChanged();


                            } else {
                                IOSToast.showFail(activity, msg);

                            }

                        } catch (JSONException e) {
                            // A malformed body is only printed; no toast is shown and the list
                            // stays empty.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });


    }

    /**
     * Delivered on the main thread, so the adapter and list can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging msg){

        LogUtil.e("AAA", "个人中心 msg-------"+msg.getType());

        // Both event types lead to the same reload; any other type is only logged.
        if (msg.getType().equals("删除招聘详细")){
            beans.clear();
            adapte_zhaopin.notifyDataSetChanged();
            ListData(getActivity());
        }

        if (msg.getType().equals("添加修改招聘详细")){
            beans.clear();
            adapte_zhaopin.notifyDataSetChanged();
            ListData(getActivity());
        }


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
