/*
 * Shows a paged list of whole-vehicle repair documents for a category id passed in the launching
 * intent, filterable by brand from a drop-down popup. onCreate reads the saved token and category
 * id, requests the first unfiltered page and the brand list, then binds views and listeners. All()
 * posts the page, category and brand to the list endpoint and appends the parsed items to beans;
 * refresh, load-more, brand pick and reset all steer it through the shared currentPage and
 * pinpai_id fields. Tapping an item calls Mianfei_times, whose reply decides between opening a
 * detail screen and showing a dialog that leads to another screen. Every network reply is applied
 * inside runOnUiThread, after the loading dialog shown for that request is dismissed.
 */
package com.zalvorix.qixiu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.adapter.Adapte_Home_serch;
import com.zalvorix.qixiu.adapter.Adapte_pop_left;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.bean.LIebiaoList;
import com.zalvorix.qixiu.bean.PInpai;
import com.zalvorix.qixiu.bean.ZcspCiShuBean;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State here is shared by all listeners and network callbacks: beans backs the result adapter,
 * Pinpai backs the brand popup, and currentPage with pinpai_id defines what the next list request
 * asks for.
 */
public class Acvity_home_zczl_tow extends BaseActivity {

    private RecyclerView recy_all;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout linner_no, linner, linner_xzqc;
    private Toolbar toolbar;
    private ImageView img_sp;
    private RelativeLayout relat_back;
    private TextView tv_title;
    /**
     * id is the category id read from the intent extras and sent as cat_id by both the list and
     * the brand request.
     */
    private int page = 1, id;
    private Adapte_Home_serch adapte_home_serch;
    /**
     * Items accumulate page by page; every path that starts a new result set clears this list and
     * notifies the adapter before asking for page 1.
     */
    private List<LIebiaoList.DataBean.ListBean> beans = new ArrayList<>();
    /**
     * One-based page number sent as "page"; load-more raises it before requesting, and a failed
     * request lowers it again so the same page is asked for on the next try.
     */
    private int currentPage = 1;
    /**
     * Filled by Pinpai() and shared with the popup adapter; each item's checked flag marks the
     * brand currently used as the filter.
     */
    private List<PInpai.DataBean> Pinpai = new ArrayList<>();
    private Adapte_pop_left adapte_home_title;
    /**
     * An empty pinpai_id means no brand filter; it is kept so that refresh and load-more repeat
     * the brand chosen in the popup. token falls back to an empty string when none is stored.
     */
    private String pinpai_id = "", token;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_home_zcsp);

        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");

        Bundle bundle = this.getIntent().getExtras();
        // The caller must supply extras holding an int "id"; getInt returns 0 when that key is
        // absent.
        id = bundle.getInt("id");
        // Starts with no brand filter and loads the brand list for the same category.
        All(Acvity_home_zczl_tow.this, "");
        Pinpai(Acvity_home_zczl_tow.this);
        findId();
        btn();
    }

    private void findId() {
        refreshLayout = findViewById(R.id.refreshLayout);
        linner_no = findViewById(R.id.linner_no);
        linner = findViewById(R.id.linner);
        img_sp = findViewById(R.id.img_sp);
        linner_xzqc = findViewById(R.id.linner_xzqc);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(Acvity_home_zczl_tow.this, toolbar);
        recy_all = findViewById(R.id.recy_all);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("整车图文维修资料");
        // The adapter is built over the beans list itself, so results change by editing beans and
        // calling notifyDataSetChanged rather than by handing the adapter a new list.
        adapte_home_serch = new Adapte_Home_serch(Acvity_home_zczl_tow.this, beans);
        // One column in a vertical staggered grid lays items out as a plain vertical list.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_all.setLayoutManager(gridLayoutManager);
        recy_all.setAdapter(adapte_home_serch);
        recy_all.setNestedScrollingEnabled(false);
        // The callback's id is the tapped item's id, shadowing the category field, and is passed
        // to Mianfei_times together with the item's type.
        adapte_home_serch.setCallBackListener((type, id) -> Mianfei_times(Acvity_home_zczl_tow.this, type, id));
        img_sp.setVisibility(View.VISIBLE);
        img_sp.setBackground(getResources().getDrawable(R.mipmap.tuwen));
        // Pull-to-refresh drops the loaded items and reloads page 1 with the brand filter still in
        // force; finishRefresh(2000) ends the indicator after two seconds whether or not the
        // request has returned.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            beans.clear();
            adapte_home_serch.notifyDataSetChanged();
            currentPage = 1;
            if (beans.size() == 0) {
                All(Acvity_home_zczl_tow.this, pinpai_id);
            }
            refreshlayout.finishRefresh(2000);
        });
        // currentPage is raised before All() runs because All() reads the field when it builds its
        // parameters; for example, page 2 loaded, pull up, request page 3.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            currentPage = currentPage + 1;
            All(Acvity_home_zczl_tow.this, pinpai_id);
            refreshlayout.finishLoadMore(2000);
        });
    }

    private void btn() {
        relat_back.setOnClickListener(view -> {
            Acvity_home_zczl_tow.this.finish();
        });
        linner_xzqc.setOnClickListener(view -> {
            // The popup is kept in mCurPopupWindow so every close path and the back key can
            // dismiss it; one still showing is closed first. The screen is dimmed to 0.5 while it
            // shows.
            if (mCurPopupWindow != null) {
                mCurPopupWindow.dismiss();
            }
            // The popup opens directly below the toolbar.
            mCurPopupWindow = showTipPopupWindow2(toolbar);
            setBackgroundAlpha(0.5f, Acvity_home_zczl_tow.this);
        });
    }

    private PopupWindow mCurPopupWindow;

    /**
     * Tapping the root view of the popup content closes the popup and restores full window
     * opacity.
     */
    private View.OnClickListener mClickContentCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurPopupWindow != null) {
                mCurPopupWindow.dismiss();
                setBackgroundAlpha(1f, Acvity_home_zczl_tow.this);
            }
        }
    };

    /**
     * Height fills the parent and focusable is false, so the popup does not take key events and
     * the activity still receives the back key, which onBackPressed uses to close it.
     */
    public PopupWindow showTipPopupWindow2(View anchorView) {
        View contentView = createPopupContentView(anchorView.getContext());
        PopupWindow mPopupWindow = new PopupWindow(
                contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPopupWindow.setAnimationStyle(R.style.AnimationFromTop);
        mPopupWindow.showAsDropDown(anchorView);

        return mPopupWindow;
    }

    /**
     * A new adapter is made each time the popup opens, but over the same Pinpai list, so the
     * checked brand is still marked when the popup is reopened.
     */
    private View createPopupContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_pop_left, null);
        RecyclerView recy_pinpai = contentView.findViewById(R.id.recy_pinpai);
        TextView tv_cz = contentView.findViewById(R.id.tv_cz);
        adapte_home_title = new Adapte_pop_left(Acvity_home_zczl_tow.this, Pinpai);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_pinpai.setLayoutManager(gridLayoutManager);
        recy_pinpai.setAdapter(adapte_home_title);
        recy_pinpai.setNestedScrollingEnabled(false);
        contentView.setOnClickListener(mClickContentCancelListener);
        // Single-select: every flag is cleared and only the tapped position is set, e.g. with
        // three brands and the second tapped, only the second ends up checked. The popup closes,
        // results are cleared and page 1 is requested with the new brand id.
        adapte_home_title.setCallBackListener((position, pinpaiId) -> {
            LogUtil.e("AAA", "Pinpai===" + Pinpai);
            for (int i = 0; i < Pinpai.size(); i++) {
                Pinpai.get(i).setCheked(false);
            }
            Pinpai.get(position).setCheked(true);
            mCurPopupWindow.dismiss();
            Acvity_home_zczl_tow.setBackgroundAlpha(1f, Acvity_home_zczl_tow.this);
            adapte_home_title.notifyDataSetChanged();
            beans.clear();
            adapte_home_serch.notifyDataSetChanged();
            currentPage = 1;
            All(Acvity_home_zczl_tow.this, pinpaiId);
            // All() already took the brand id as a parameter, so storing it here only affects
            // later refresh and load-more requests.
            pinpai_id = pinpaiId;
        });
        // Reset clears every brand mark and the stored filter, then reloads page 1 with no brand.
        tv_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < Pinpai.size(); i++) {
                    Pinpai.get(i).setCheked(false);
                }
                mCurPopupWindow.dismiss();
                beans.clear();
                adapte_home_serch.notifyDataSetChanged();
                currentPage = 1;
                setBackgroundAlpha(1f, Acvity_home_zczl_tow.this);
                pinpai_id = "";
                All(Acvity_home_zczl_tow.this, "");
            }
        });
        return contentView;
    }

    @Override
    public void onBackPressed() {
        if (mCurPopupWindow != null && mCurPopupWindow.isShowing()) {
            mCurPopupWindow.dismiss();
            setBackgroundAlpha(1f, this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public static void setBackgroundAlpha(float bgAlpha, Context context) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Each call shows its own loading dialog. Page and category come from the fields while the
     * brand comes from the parameter; type is always 2 and search is always empty here.
     */
    public void All(Activity activity, String pinpai_id) {//整车列表
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("cat_id", id);
        params.put("pinpai_id", pinpai_id);
        params.put("type", 2);
        params.put("search", "");
        LogUtil.e("AAA", "params----" + params);
        OkHttpUtils.sendRequest("https://api.repairhub.example/index/Weixiu/weixiu_list", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        loadingDialog.dismiss();
                        // The rollback stops at 1 so the page never drops below the first; e.g.
                        // load-more moves 2 to 3, the request fails, the field returns to 2, and
                        // the next load-more asks for 3 again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before parsing, so it closes even when the reply
                        // cannot be read.
                        loadingDialog.dismiss();
                        LogUtil.e("AAA", "登录response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // code and msg are read as strings; "1" means success, any other code
                            // shows the server's msg. A reply missing either key throws
                            // JSONException, which is caught and only printed.
                            if (code.equals("1")) {
                                LIebiaoList liebiaoList = new Gson().fromJson(response, LIebiaoList.class);
                                // The empty-state view is decided only on page 1: all_page 0 shows
                                // it, anything else hides it, and later pages leave it as it is.
                                if (currentPage == 1) {
                                    if (liebiaoList.getData().getAll_page() == 0) {
                                        linner_no.setVisibility(View.VISIBLE);
                                    } else {
                                        linner_no.setVisibility(View.GONE);
                                    }
                                }
                                // Items are appended, which is why every caller that wants a fresh
                                // list clears beans first.
                                beans.addAll(liebiaoList.getData().getList());
                                adapte_home_serch.notifyDataSetChanged();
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

    /**
     * Loads the brands for the current category and appends them to Pinpai; the popup shows
     * whatever has arrived by the time it is opened.
     */
    public void Pinpai(Activity activity) {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("cat_id", id);
        OkHttpUtils.sendRequest("https://api.repairhub.example/index/Index/weixiu_pinpai", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        LogUtil.e("AAA", "登录response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                PInpai pInpai = new Gson().fromJson(response, PInpai.class);
                                // Brands are added to the shared list without an adapter notify;
                                // the popup's adapter is created from this list when the popup
                                // opens.
                                Pinpai.addAll(pInpai.getData());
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

    // 资料查看次数
    public void Mianfei_times(Activity activity, final int type, int id) {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("token", token);
        LogUtil.e("AAA", "params==type=" + type);
        OkHttpUtils.sendRequest("https://api.repairhub.example/index/Weixiu/mianfei_times", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        LogUtil.e("AAA", "登录response萨达萨达萨达省" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                // On code "1" the reply is parsed and an EventLoging event is
                                // posted on the default bus before deciding what to show, so it is
                                // posted whether or not a detail screen opens.
                                ZcspCiShuBean zcspCishuBean = new Gson().fromJson(response, ZcspCiShuBean.class);
                                EventBus.getDefault().post(new EventLoging("刷新观看次数"));
                                // An is_yongwan value of 1 shows the dialog instead of opening a
                                // detail screen.
                                if (zcspCishuBean.getData().getIs_yongwan() == 1) {
                                    dialog_tankuang();
                                } else {
                                    // Type 1 opens Acvity_home_zcsp_xq and any other type opens
                                    // Acvity_home_zczl_xq, each receiving the id as a string.
                                    if (type == 1) {
                                        Intent intent = new Intent(Acvity_home_zczl_tow.this, Acvity_home_zcsp_xq.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", id + "");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(Acvity_home_zczl_tow.this, Acvity_home_zczl_xq.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", id + "");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            } else if (code.equals("2")) {
                                // Code "2" opens the same screen as above, chosen by type, without
                                // parsing data or posting the event.
                                if (type == 1) {
                                    Intent intent = new Intent(Acvity_home_zczl_tow.this, Acvity_home_zcsp_xq.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", id + "");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(Acvity_home_zczl_tow.this, Acvity_home_zczl_xq.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", id + "");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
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

    /**
     * Builds a cancelable dialog from a custom layout; back or an outside tap closes it like the
     * cancel button does.
     */
    private void dialog_tankuang() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Acvity_home_zczl_tow.this, R.style.TransparentDialog);
        View view = View.inflate(Acvity_home_zczl_tow.this, R.layout.dialog_home_tanchuan_cishu, null);
        builder.setView(view);
        builder.setCancelable(true);
        TextView tv_conten = view.findViewById(R.id.tv_conten);
        TextView tv_title = view.findViewById(R.id.tv_title);
        RelativeLayout btn_qx = view.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = view.findViewById(R.id.btn_sure);
        final AlertDialog dialog = builder.create();
        dialog.show();
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm opens Acvity_cjhy and then closes the dialog.
                Intent intent = new Intent(Acvity_home_zczl_tow.this, Acvity_cjhy.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}
