/*
 * Loads records for status 2 from a remote list endpoint and shows them in a single-column
 * RecyclerView, with a view that appears when the result is empty. onCreateView registers with
 * EventBus, reads the saved token, wires the views in findId and starts the first ListData call.
 * Pull-to-refresh and two EventLoging types clear the shared beans list and call ListData again.
 * The adapter's CallBackListener hands a text string to dialog(), which shows it in a popup with a
 * single button that closes it. ListData parses the response on the UI thread and appends the
 * items to beans.
 */
package com.zalvorix.qixiu.ui.zhaopin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zalvorix.qixiu.adapter.Adapte_Zhaopin_wtg;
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

public class Fragment_wtg extends Fragment {

    private RecyclerView recy_all;
    private Adapte_Zhaopin_wtg adapte_zhaopin;
    /**
     * Backing list given to the adapter at construction; it is only changed in place here and
     * followed by notifyDataSetChanged.
     */
    private List<ListZhaopinBean.DataBean.ListBean> beans = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreateView from the "isloading" preferences, default "", and sent with each
     * ListData call.
     */
    private String token;
    private SmartRefreshLayout refreshLayout;
    private String one = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1605696596358&di=1e9153844e8f16c50c20a694ec9c3006&imgtype=0&src=http%3A%2F%2Fimage.bitautoimg.com%2Fycbdc%2F160511289528.png";
    private LinearLayout linner_no;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to the container; the ids looked up in findId must exist in
        // this layout.
        View view = inflater.inflate(R.layout.fragment_ytg, null, false);

        // Guards against registering twice, which EventBus rejects, when onCreateView runs again
        // for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");

        // findId must run first, because the response handler and the event handler both use the
        // adapter and linner_no.
        findId(view);

        // ListData only appends, so the list is emptied before each load to avoid duplicate rows.
        beans.clear();
        ListData(getActivity());

        return view;
    }

    private void findId(View view) {


        linner_no = view.findViewById(R.id.linner_no);
        recy_all = view.findViewById(R.id.recy_all);
        adapte_zhaopin = new Adapte_Zhaopin_wtg(getContext(), beans);

        // One vertical span makes the staggered grid act as a simple single-column list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_all.setLayoutManager(layoutManager);
        recy_all.setAdapter(adapte_zhaopin);
        recy_all.setNestedScrollingEnabled(false);

        // The adapter reports a row's text through this listener; the fragment turns it into a
        // popup via dialog().
        adapte_zhaopin.setCallBackListener(new Adapte_Zhaopin_wtg.CallBackListener() {
            @Override
            public void OnYuanyinListion(String content) {
                dialog(content);
            }
        });
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Load-more is off, so there is no paging and each refresh fetches the whole list again.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Here the reload is unconditional: the list is cleared, the screen is emptied at
                // once, and ListData refills it when the response arrives.
                beans.clear();
                adapte_zhaopin.notifyDataSetChanged();
                ListData(getActivity());
                // The header closes after a 2000 ms delay, independent of the request's progress.
                refreshLayout.finishRefresh(2000);
            }
        });
    }
    /**
     * Builds a new cancelable AlertDialog from the dialog_yuanyin layout on each call; only the
     * content text is filled in from the argument.
     */
    private void dialog(String content) {


        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.TransparentDialog);

        //加载布局
        View dialogView = View.inflate(getContext(), R.layout.dialog_yuanyin, null);

        //设置成自己的布局
        builder.setView(dialogView);
        // Cancelable, so the back key closes the popup as well as the button.
        builder.setCancelable(true);


        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_cotent = dialogView.findViewById(R.id.tv_cotent);
        RelativeLayout btn_sure = dialogView.findViewById(R.id.btn_sure);
        tv_cotent.setText(content);

        // The dialog is created before the button listener is set, because the listener needs the
        // dialog instance to dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.show();


        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a LoadingDialog, posts the filter map and fills beans from the reply; one of the two
     * callbacks always dismisses the dialog.
     */
    public void ListData(Activity activity){

        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();

        // Every filter except status is an empty string, so the request selects rows by status
        // alone.
        HashMap map = new HashMap();

        map.put("province", "");
        map.put("city", "");
        map.put("district", "");
        map.put("gonzhong_id", "");
        map.put("salary_start", "");
        map.put("salary_end", "");
        map.put("search", "");
        // This status value is what sets this list apart from the others that call the same
        // endpoint.
        map.put("status", 2);
        map.put("token", token);

        // log the parameters without the session token
        HashMap logMap = new HashMap(map);
        // The copy is what gets logged; map, which still holds the token, is what gets sent.
        logMap.remove("token");
        LogUtil.e("AAA", "列表params======"+logMap);

        // Both callbacks switch to the UI thread before touching the dialog, toasts or views.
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
                        // Dismissed first, so the dialog closes on every parse outcome.
                        dialog.dismiss();


                        LogUtil.e("AAA", "登录response" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Missing code or msg makes getString throw, which lands in the catch
                            // block.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // Only code "1" counts as success; any other code shows the server's
                            // msg.
                            if (code.equals("1")) {

                                ListZhaopinBean listZhaopinBean = new Gson().fromJson(response, ListZhaopinBean.class);

                                // all_page of 0 shows the empty-state view; any other value hides
                                // it.
                                if (listZhaopinBean.getData().getAll_page() == 0){
                                    linner_no.setVisibility(View.VISIBLE);
                                }else {
                                    linner_no.setVisibility(View.GONE);
                                }

                                // The caller has already cleared beans, so after this the list
                                // holds exactly this response's items.
                                beans.addAll(listZhaopinBean.getData().getList());
                                adapte_zhaopin.notifyDataSetChanged();


                            } else {
                                IOSToast.showFail(activity, msg);

                            }

                        } catch (JSONException e) {
                            // A body that is not valid JSON is treated like a network failure and
                            // shows the same toast.
                            e.printStackTrace();
                            IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        }
                    }
                });
            }
        });


    }

    /**
     * Main-thread delivery lets the handler change the list and adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging msg){

        LogUtil.e("AAA", "个人中心 msg-------"+msg.getType());

        // Either of the two matched types triggers the same clear-and-reload; any other type is
        // only logged.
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
        // Stops event delivery to this fragment; pairs with the guarded register call in
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }

}
