/*
 * Shows a paged, pull-to-refresh list loaded from the server for the category id passed in the
 * launching Intent, optionally filtered by a pinpai_id picked from a drop-down popup. onCreate
 * reads the saved token and the id, starts the first list request and the Pinpai request, then
 * finds views and wires listeners. The list responses touch adapte_home_serch, which findId
 * creates, so this order relies on responses reaching the UI thread only after onCreate returns.
 * Refresh, choosing a popup entry and the reset button all clear beans and set currentPage back to
 * 1 before calling All, while load-more increments currentPage and appends. Tapping a row sends
 * Mianfei_times, whose reply either opens one of two detail screens chosen by type or shows a
 * dialog that can lead to Acvity_cjhy.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//整车视频
public class Acvity_home_zcsp extends BaseActivity {

    private RelativeLayout relat_back;//返回按钮
    private Toolbar toolbar;//标题栏
    private TextView tv_title;
    private ImageView img_sp;
    private LinearLayout linner_xzqc;
    /**
     * The popup from the most recent tap on linner_xzqc. It stays null until the first tap, which
     * is why every dismiss path checks it first.
     */
    private PopupWindow mCurPopupWindow;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate and "" when nothing is saved. Mianfei_times sends it with each row
     * tap.
     */
    private String token;
    /**
     * Category id from the Intent extras, sent as cat_id by both All and Pinpai.
     */
    private int id;
    //搜索相关
    private RecyclerView recy_all;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout linner_no;
    private LinearLayout linner;
    private Adapte_Home_serch adapte_home_serch;
    private int page = 1;
    /**
     * The same list instance is handed to adapte_home_serch, so every clear or addAll here must be
     * followed by notifyDataSetChanged for the rows to match.
     */
    private List<LIebiaoList.DataBean.ListBean> beans = new ArrayList<>();
    /**
     * The 1-based page number that All sends. Load-more raises it and every reset path sets it
     * back to 1.
     */
    private int currentPage = 1;
    //弹出框相关
    private List<PInpai.DataBean> Pinpai = new ArrayList<>();
    private Adapte_pop_left adapte_home_title;
    /**
     * "" means no filter. Refresh and load-more reuse the value stored here so they keep the
     * current selection.
     */
    private String pinpai_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_home_zcsp);
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        minitybundle();
        // Both requests start before findId. The list request goes out with page 1 and an empty
        // pinpai_id.
        All(Acvity_home_zcsp.this, "");
        Pinpai(Acvity_home_zcsp.this);
        findId();
        btn();
    }

    private void minitybundle() {
        // The launching Intent must carry extras; a missing "id" key gives getInt's default of 0.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id");
    }

    private void findId() {
        refreshLayout = findViewById(R.id.refreshLayout);
        linner_no = findViewById(R.id.linner_no);
        linner = findViewById(R.id.linner);
        img_sp = findViewById(R.id.img_sp);
        linner_xzqc = findViewById(R.id.linner_xzqc);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(Acvity_home_zcsp.this, toolbar);
        recy_all = findViewById(R.id.recy_all);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("整车视频维修资料");
        adapte_home_serch = new Adapte_Home_serch(this, beans);
        // A single-span vertical staggered grid lays the rows out as a plain one-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL);
        recy_all.setLayoutManager(staggeredGridLayoutManager);
        recy_all.setAdapter(adapte_home_serch);
        recy_all.setNestedScrollingEnabled(false);
        adapte_home_serch.setCallBackListener(new Adapte_Home_serch.CallBackListener() {
            @Override
            public void OnJoinListion(int type, int id) {
                // The adapter passes the item's type on as the "type" of Mianfei_times, where 1
                // opens the video detail page and any other value opens the data detail page.
                Mianfei_times(Acvity_home_zcsp.this, type, id);
            }
        });
        img_sp.setVisibility(View.VISIBLE);
        img_sp.setBackground(getResources().getDrawable(R.mipmap.shipin_anniu));
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh starts over from page 1 with the current filter. finishRefresh(2000)
                // ends the animation after a fixed delay, not when the request returns.
                beans.clear();
                adapte_home_serch.notifyDataSetChanged();
                currentPage = 1;
                if (beans.size() == 0) {
                    All(Acvity_home_zcsp.this, pinpai_id);
                }
                refreshlayout.finishRefresh(2000);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the request. If the request fails, onFailure lowers it
                // again so the next pull asks for the same page.
                currentPage++;
                All(Acvity_home_zcsp.this, pinpai_id);
                refreshlayout.finishLoadMore(2000);
            }
        });

    }

    //点击事件
    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linner_xzqc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the toolbar so it drops down below it. A new popup and
                // adapter are built on every tap, in place of one still showing.
                if (mCurPopupWindow != null) {
                    mCurPopupWindow.dismiss();
                }
                mCurPopupWindow = showTipPopupWindow2(toolbar);
                // Dims the window while the popup is open. Every dismiss path (row pick, reset,
                // tapping the content, Back) restores alpha 1.
                setBackgroundAlpha(0.5f, Acvity_home_zcsp.this);
            }
        });
    }

    //弹出窗口
    private View createPopupContentView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.activity_pop_left, null);
        RecyclerView recy_pinpai = inflate.findViewById(R.id.recy_pinpai);
        TextView tv_cz = inflate.findViewById(R.id.tv_cz);
        //品牌
        adapte_home_title = new Adapte_pop_left(this, Pinpai);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL);
        recy_pinpai.setLayoutManager(staggeredGridLayoutManager);
        recy_pinpai.setAdapter(adapte_home_title);
        recy_pinpai.setNestedScrollingEnabled(false);
        // Taps on the popup's content view outside the rows close the popup and restore the
        // brightness.
        inflate.setOnClickListener(mClickContentCancelListener);
        adapte_home_title.setCallBackListener(new Adapte_pop_left.CallBackListener() {
            @Override
            public void OnChekeListion(int position, String pinpaiId) {
                LogUtil.e("AAA", "Pinpai===" + Pinpai);
                // Clears every flag before marking the tapped position, so at most one entry is
                // checked at a time.
                for (int i = 0; i < Pinpai.size(); i++) {
                    Pinpai.get(i).setCheked(false);
                }
                Pinpai.get(position).setCheked(true);
                // mCurPopupWindow is the popup that owns this adapter, since each tap builds both
                // together.
                mCurPopupWindow.dismiss();
                setBackgroundAlpha(1f, Acvity_home_zcsp.this);
                adapte_home_title.notifyDataSetChanged();
                // Restarts the list for the new filter. For example, picking pinpaiId "7" requests
                // page 1 with "7", and a later load-more sends page 2 with "7".
                beans.clear();
                adapte_home_serch.notifyDataSetChanged();
                currentPage = 1;
                All(Acvity_home_zcsp.this, pinpaiId);
                // Stored after the call; All already took pinpaiId as its argument, so only later
                // refreshes and load-mores read this field.
                pinpai_id = pinpaiId;
            }
        });
        tv_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset unchecks every entry, clears the filter to "" and reloads page 1
                // unfiltered. The popup adapter is not notified because the next tap rebuilds it
                // from the list.
                for (int i = 0; i < Pinpai.size(); i++) {
                    Pinpai.get(i).setCheked(false);
                }
                mCurPopupWindow.dismiss();
                beans.clear();
                adapte_home_serch.notifyDataSetChanged();
                currentPage = 1;
                setBackgroundAlpha(1f, Acvity_home_zcsp.this);
                pinpai_id = "";
                All(Acvity_home_zcsp.this, "");
            }
        });
        return inflate;
    }

    /**
     * Shared by every popup's content view and closes whichever popup is current.
     */
    private View.OnClickListener mClickContentCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurPopupWindow != null) {
                mCurPopupWindow.dismiss();
                setBackgroundAlpha(1f, Acvity_home_zcsp.this);
            }
        }
    };

    //显示弹出框2
    public PopupWindow showTipPopupWindow2(View anchorView) {
        View contentView = createPopupContentView(anchorView.getContext());
        // The popup is made non-focusable, so it does not take key events and the Back key reaches
        // onBackPressed below.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setAnimationStyle(R.style.AnimationFromTop);
        //显示在锚点控件下方
        popupWindow.showAsDropDown(anchorView);
        return popupWindow;
    }

    @Override
    public void onBackPressed() {
        // 如果PopupWindow处于显示状态，摁返回键则屏幕弹回到原亮度。
        if (mCurPopupWindow != null && mCurPopupWindow.isShowing()) {
            mCurPopupWindow.dismiss();
            setBackgroundAlpha(1f, Acvity_home_zcsp.this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static, but it casts con to Activity, so callers must pass an Activity. It sets the window
     * alpha and adds FLAG_DIM_BEHIND on each call without clearing it; passing 1f restores full
     * brightness.
     */
    public static void setBackgroundAlpha(float alpha, Context con) {
        Activity attachedActivity = (Activity) con;
        WindowManager.LayoutParams lp = attachedActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        attachedActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attachedActivity.getWindow().setAttributes(lp);
    }

    //数据接口All
    public void All(final Activity activity, String pinpai_id) {
        // Each call shows its own loading dialog, which both callbacks dismiss.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("cat_id", id);
        params.put("pinpai_id", pinpai_id);
        // type is fixed at 1 and search is always empty here; only page, cat_id and pinpai_id vary
        // between calls.
        params.put("type", 1);
        params.put("search", "");
        LogUtil.e("AAA", "params----" + params);
        OkHttpUtils.sendRequest("https://api.service.example/index/Weixiu/weixiu_list", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                        // Undoes the increment from load-more. For example, if page 3 fails,
                        // currentPage drops to 2 and the next pull asks for 3 again. Page 1 is
                        // never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        LogUtil.e("AAA", "登录response" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            // getString returns the value as text, so a numeric 1 in the reply
                            // also matches "1".
                            if ((code.equals("1"))) {
                                Gson gson = new Gson();
                                LIebiaoList lIebiaoList = gson.fromJson(response, LIebiaoList.class);
                                // The empty view is decided only on the first page, from all_page:
                                // 0 shows linner_no and anything else hides it. Later pages leave
                                // it as it is.
                                if (currentPage == 1) {
                                    //第一页没有数据时显示空视图
                                    if (lIebiaoList.getData().getAll_page() == 0) {
                                        linner_no.setVisibility(View.VISIBLE);
                                    } else {
                                        linner_no.setVisibility(View.GONE);
                                    }
                                }
                                // Appends the page. Reset paths clear beans first, so only
                                // load-more builds on earlier rows.
                                beans.addAll(lIebiaoList.getData().getList());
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

    //数据接口品牌
    public void Pinpai(final Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("cat_id", id);
        OkHttpUtils.sendRequest("https://api.service.example/index/Index/weixiu_pinpai", params, new OkHttpUtils.MyCallBack() {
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
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        LogUtil.e("AAA", "登录response" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            if ((code.equals("1"))) {

                                Gson gson = new Gson();
                                PInpai pinpai = gson.fromJson(response, PInpai.class);
                                // Appends to the shared list; in this class it is requested once,
                                // from onCreate.
                                Pinpai.addAll(pinpai.getData());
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

    //接口Mianfei_times
    public void Mianfei_times(final Activity activity, final int type, final int id) {
        // The id parameter is the tapped item's id from the adapter and shadows the category field
        // of the same name; type decides which detail screen opens.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        // Only type and the token are sent, not the item id.
        params.put("type", type);
        params.put("token", token);
        LogUtil.e("AAA", "params==type=" + type);
        OkHttpUtils.sendRequest("https://api.service.example/index/Weixiu/mianfei_times", params, new OkHttpUtils.MyCallBack() {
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
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        LogUtil.e("AAA", "登录response萨达萨达萨达省" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            // Three outcomes: "1" checks is_yongwan before opening, "2" opens the
                            // detail screen at once without posting the event, and any other code
                            // shows msg.
                            if ((code.equals("1"))) {
                                Gson gson = new Gson();
                                ZcspCiShuBean zcspCiShuBean = gson.fromJson(response, ZcspCiShuBean.class);
                                // Posted on every "1" reply before the branch, whether the dialog
                                // or a detail screen follows.
                                EventBus.getDefault().post(new EventLoging("刷新观看次数"));
                                // When is_yongwan is 1 the dialog is shown in place of the detail
                                // screen.
                                if (zcspCiShuBean.getData().getIs_yongwan() == 1) {
                                    dialog_tankuang();
                                } else {
                                    if (type == 1) {
                                        // Type 1 opens Acvity_home_zcsp_xq and any other type
                                        // opens Acvity_home_zczl_xq. The id goes as a string, so
                                        // 42 becomes "42".
                                        Intent intent = new Intent(Acvity_home_zcsp.this, Acvity_home_zcsp_xq.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", id + "");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(Acvity_home_zcsp.this, Acvity_home_zczl_xq.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", id + "");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            } else if (code.equals("2")) {
                                if (type == 1) {
                                    Intent intent = new Intent(Acvity_home_zcsp.this, Acvity_home_zcsp_xq.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", id + "");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(Acvity_home_zcsp.this, Acvity_home_zczl_xq.class);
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

    //弹框
    private void dialog_tankuang() {
        // Cancelable, so Back closes it like the cancel button does.
        AlertDialog.Builder builder = new AlertDialog.Builder(Acvity_home_zcsp.this, R.style.TransparentDialog);
        final View dialoglayout = View.inflate(Acvity_home_zcsp.this, R.layout.dialog_home_tanchuan_cishu, null);
        builder.setView(dialoglayout);
        builder.setCancelable(true);
        TextView tv_conten = dialoglayout.findViewById(R.id.tv_conten);
        TextView tv_title = dialoglayout.findViewById(R.id.tv_title);
        RelativeLayout btn_qx = dialoglayout.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = dialoglayout.findViewById(R.id.btn_sure);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog before starting Acvity_cjhy, so it is gone when the user
                // returns.
                alertDialog.dismiss();
                //页面跳转
                Intent intent = new Intent(Acvity_home_zcsp.this, Acvity_cjhy.class);
                startActivity(intent);
            }
        });
    }

}
