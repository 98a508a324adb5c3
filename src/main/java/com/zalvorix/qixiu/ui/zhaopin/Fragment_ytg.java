/*
 * Loads records for status 1 from a remote list endpoint and shows them in a single-column
 * RecyclerView with an empty-state view. onCreateView registers with EventBus, reads the saved
 * token, wires the views in findId and calls ListData. Pull-to-refresh and two EventLoging types
 * clear beans and reload. When the response arrives, ListData first checks that the fragment is
 * still attached. On code "1" it appends the items; on code "1000" it clears the stored
 * preferences, opens the Loging_Mian screen, posts an EventLoging and finishes the host activity;
 * on any other code it shows the server's msg.
 */
package com.zalvorix.qixiu.ui.zhaopin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zalvorix.qixiu.ui.loging.Loging_Mian;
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

public class Fragment_ytg extends Fragment {

    private RecyclerView recy_all;
    private Adapte_Zhaopin_order adapte_zhaopin;
    /**
     * Shared with the adapter from construction; it is only changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<ListZhaopinBean.DataBean.ListBean> beans = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    /**
     * Read once when the view is created; after the code "1000" branch clears the preferences,
     * this field still holds the old value.
     */
    private String token;
    private int currentPage = 1;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout linner_no;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching; findId looks up refreshLayout, linner_no and recy_all in
        // this layout.
        View view = inflater.inflate(R.layout.fragment_ytg, null, false);

        // onCreateView may repeat for one fragment instance, and EventBus throws on a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");

        findId(view);

        // ListData appends, so emptying the list first keeps a reload from duplicating rows.
        beans.clear();
        ListData(getActivity());

        return view;
    }

    private void findId(View view) {

        refreshLayout = view.findViewById(R.id.refreshLayout);
        linner_no = view.findViewById(R.id.linner_no);
        recy_all = view.findViewById(R.id.recy_all);
        adapte_zhaopin = new Adapte_Zhaopin_order(getContext(), beans);

        // A single vertical span makes the staggered grid behave as an ordinary list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_all.setLayoutManager(layoutManager);
        recy_all.setAdapter(adapte_zhaopin);

        recy_all.setNestedScrollingEnabled(false);

        // No load-more paging; refresh always refetches the full list.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // After clear() the size is 0, so the following check always passes and ListData
                // runs on each refresh.
                beans.clear();
                adapte_zhaopin.notifyDataSetChanged();
                if (beans.size() == 0){
                    ListData(getActivity());
                }
                // Closes the header after 2000 ms, regardless of when the request completes.
                refreshLayout.finishRefresh(2000);
            }
        });
    }

    /**
     * Creates and shows a LoadingDialog, sends the filter map and lets the UI-thread callbacks
     * dismiss the dialog and update the list.
     */
    public void ListData(Activity activity){

        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();

        HashMap map = new HashMap();

        // All filters except status go out empty, so status is the only selector.
        map.put("province", "");
        map.put("city", "");
        map.put("district", "");
        map.put("gonzhong_id", "");
        map.put("salary_start", "");
        map.put("salary_end", "");
        map.put("search", "");
        map.put("status", 1);
        map.put("token", token);

        // log the parameters without the session token
        HashMap logMap = new HashMap(map);
        // Removes the token only from the logged copy; map still carries it to the server.
        logMap.remove("token");
        LogUtil.e("AAA", "列表params======"+logMap);

        // The callbacks marshal to the UI thread because they touch dialogs, toasts and views.
        OkHttpUtils.sendRequest("https://jobs-api.example/index/Zhaopin/zhaopin_list", map, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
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
                        dialog.dismiss();
                        // The answer may come after the user has left and the fragment is detached.
                        if (getActivity() == null) {
                            return;
                        }

                        LogUtil.e("AAA", "登录response" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // Code "1" is the only success case and the only one that touches the
                            // list.
                            if (code.equals("1")) {

                                ListZhaopinBean listZhaopinBean = new Gson().fromJson(response, ListZhaopinBean.class);

                                // all_page drives the empty-state view, separate from how many
                                // items came back.
                                if (listZhaopinBean.getData().getAll_page() == 0){
                                    linner_no.setVisibility(View.VISIBLE);
                                }else {
                                    linner_no.setVisibility(View.GONE);
                                }

                                // The caller has already cleared beans, so this leaves one
                                // response's worth of rows.
                                beans.addAll(listZhaopinBean.getData().getList());
                                adapte_zhaopin.notifyDataSetChanged();


                            } else if (code.equals("1000")){
                                // commit writes synchronously, so the stored token is gone before
                                // the next screen starts.
                                sharedPreferences.edit().clear().commit();

                                //跳转路由
                                Intent intent = new Intent(getContext(), Loging_Mian.class);
                                startActivity(intent);
                                // This fragment is itself subscribed to EventLoging and gets this
                                // post, but the type matches neither reload branch in modifyBtn4.
                                EventBus.getDefault().post(new EventLoging("退出登陆"));
                                // Safe from a null here because the earlier getActivity() check
                                // returned if the fragment was detached.
                                getActivity().finish();

                            } else {
                                IOSToast.showFail(activity, msg);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON shows the same toast as a network
                            // failure.
                            IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        }
                    }
                });
            }
        });


    }

    /**
     * Runs on the main thread, so the list and adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging msg){

        LogUtil.e("AAA", "个人中心 msg-------"+msg.getType());

        // Both matched event types do the same clear-and-reload; other types are only logged.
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
        // Undoes the registration from onCreateView so events stop reaching this fragment.
        EventBus.getDefault().unregister(this);
    }

}
