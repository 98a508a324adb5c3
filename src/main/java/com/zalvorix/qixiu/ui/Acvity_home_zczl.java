/*
 * Shows a paged list of repair documents for the category whose "id" comes in the launching
 * intent, with pull-to-refresh, load-more paging and a drop-down brand filter. onCreate starts two
 * requests before binding views: one for page 1 of the list and one for the category's brands.
 * Their callbacks are posted to the UI thread, so they run only after onCreate has returned and
 * the list adapter exists. The list rows (beans), the page counter (currentPage) and the active
 * brand (pinpai_id) are shared by every path. Refresh, picking a brand and resetting the filter
 * all clear beans and set currentPage to 1 before calling All, while load-more raises currentPage
 * first.
 */
package com.zalvorix.qixiu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.adapter.Adapte_Home_serch;
import com.zalvorix.qixiu.adapter.Adapte_pop_left;
import com.zalvorix.qixiu.bean.LIebiaoList;
import com.zalvorix.qixiu.bean.PInpai;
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

public class Acvity_home_zczl extends BaseActivity {

    private Toolbar toolbar;
    private TextView tv_title;
    private RelativeLayout relat_back;
    /**
     * Rows shown by adapte_home_serch; All only appends to this list, so anything that starts over
     * must clear it first and notify the adapter.
     */
    private List<LIebiaoList.DataBean.ListBean> beans = new ArrayList<>();
    private Adapte_Home_serch adapte_home_serch;
    private RecyclerView recy_all;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent as "page"; All steps it back by one when a request fails.
     */
    private int currentPage = 1;
    /**
     * Category read from the intent extras, sent as "cat_id" by both the list and brand requests.
     */
    private int id;
    private LinearLayout linner_no, linner_xzqc;
    private PopupWindow mCurPopupWindow;
    /**
     * Brand entries filled by Pinpai(); each popup's adapter is built on this same list, so the
     * checked flags carry over from one opening to the next.
     */
    private List<PInpai.DataBean> Pinpai = new ArrayList<>();
    private Adapte_pop_left adapte_home_title;
    private ImageView img_sp;
    /**
     * Active brand filter; the empty string means no brand, and refresh and load-more resend
     * whatever is stored here.
     */
    private String pinpai_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_home_zcsp);
        Intent intent = getIntent();
        // The intent must carry an extras bundle, and getInt yields 0 when the "id" key is absent.
        id = intent.getExtras().getInt("id");
        All(this,pinpai_id);
        Pinpai(this);
        findId();
        btn();
    }

    private void findId() {
        refreshLayout = findViewById(R.id.refreshLayout);
        linner_no = findViewById(R.id.linner_no);
        img_sp = findViewById(R.id.img_sp);
        linner_xzqc = findViewById(R.id.linner_xzqc);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(Acvity_home_zczl.this, toolbar);
        recy_all = findViewById(R.id.recy_all);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("整车图文维修资料");
        adapte_home_serch = new Adapte_Home_serch(Acvity_home_zczl.this, beans);
        // A span count of 1 with vertical orientation gives a single-column list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_all.setLayoutManager(layoutManager);
        recy_all.setAdapter(adapte_home_serch);
        recy_all.setNestedScrollingEnabled(false);
        img_sp.setVisibility(View.VISIBLE);
        img_sp.setBackground(getResources().getDrawable(R.mipmap.tuwen));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // beans has just been cleared, so the size check below always passes and page 1 is
                // requested again with the stored brand.
                beans.clear();
                adapte_home_serch.notifyDataSetChanged();
                currentPage = 1;
                if (beans.size() == 0) {
                    All(Acvity_home_zczl.this,pinpai_id);
                }
                // The refresh indicator stops after a fixed 2000 ms delay, whether or not the
                // request has answered by then.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request; if it fails, All lowers it again. For
                // example, a failed request for page 3 returns currentPage to 2, so the next
                // load-more asks for page 3 again.
                currentPage++;
                All(Acvity_home_zczl.this,pinpai_id);
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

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
                // Each tap inflates new popup content and a new brand adapter, but keeps the brand
                // list and its checked flags.
                mCurPopupWindow = showTipPopupWindow2(linner_xzqc);
                // Lowers the window alpha to half while the popup is open; every dismissal path
                // restores it to 1.0.
                setBackgroundAlpha(0.5f, Acvity_home_zczl.this); //0.0-1.0
            }
        });
    }

    /**
     * Inflates the brand popup, binds Pinpai to a single-column list and wires a selection
     * callback and a reset button. Both refilter the main list from page 1.
     */
    private View createPopupContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_pop_left, null);
        RecyclerView recy_pinpai = contentView.findViewById(R.id.recy_pinpai);
        TextView tv_cz = contentView.findViewById(R.id.tv_cz);
        adapte_home_title = new Adapte_pop_left(Acvity_home_zczl.this, Pinpai);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_pinpai.setLayoutManager(layoutManager);
        recy_pinpai.setAdapter(adapte_home_title);
        recy_pinpai.setNestedScrollingEnabled(false);
        // A tap on the content view outside the list and reset button closes the popup.
        contentView.setOnClickListener(mClickContentCancelListener);
        adapte_home_title.setCallBackListener(new Adapte_pop_left.CallBackListener() {
            @Override
            public void OnChekeListion(int position, String pinpaiId) {
                LogUtil.e("AAA", "Pinpai===" + Pinpai);
                // Clears every flag before checking the picked entry.
                for (int k = 0; k < Pinpai.size(); k++) {
                    Pinpai.get(k).setCheked(false);
                }
                // position comes from the popup adapter and indexes Pinpai directly, so it must
                // lie within the list that adapter was built on; exactly one brand stays checked.
                Pinpai.get(position).setCheked(true);
                mCurPopupWindow.dismiss();
                setBackgroundAlpha(1.0f, Acvity_home_zczl.this);
                adapte_home_title.notifyDataSetChanged();
                beans.clear();
                adapte_home_serch.notifyDataSetChanged();
                currentPage = 1;
                // All sends the int field id as cat_id and pinpaiId as pinpai_id. The field
                // pinpai_id is updated right after, so later refresh and load-more requests keep
                // this brand.
                All(Acvity_home_zczl.this, pinpaiId);
                pinpai_id = pinpaiId;
            }
        });

        // The reset button unchecks all brands, clears the stored filter and reloads page 1 with
        // no brand.
        tv_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int k = 0; k < Pinpai.size(); k++) {
                    Pinpai.get(k).setCheked(false);
                }
                mCurPopupWindow.dismiss();
                beans.clear();
                adapte_home_serch.notifyDataSetChanged();
                currentPage = 1;
                pinpai_id = "";
                setBackgroundAlpha(1.0f, Acvity_home_zczl.this);
                All(Acvity_home_zczl.this, "");
            }
        });
        return contentView;
    }

    /**
     * Shared listener that closes the current popup if one exists; it is created with the
     * activity, so it is ready before any popup is built.
     */
    private View.OnClickListener mClickContentCancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mCurPopupWindow != null) {
                mCurPopupWindow.dismiss();
                setBackgroundAlpha(1.0f, Acvity_home_zczl.this);
            }
        }
    };

    /**
     * Builds the brand popup, shows it drop-down below the anchor at its content's width and the
     * full height, and returns it so the caller can keep it in mCurPopupWindow.
     */
    public PopupWindow showTipPopupWindow2(View anchorView) {
        View contentView = createPopupContentView(anchorView.getContext());
        // The focusable flag lets the popup take touches and key events, so Back closes the popup
        // itself; every dismissal restores the window alpha.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFromTop);
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(1.0f, Acvity_home_zczl.this));
        popupWindow.showAsDropDown(anchorView);
        return popupWindow;
    }

    /**
     * While the popup is showing, Back only closes it; otherwise the activity handles Back as
     * usual.
     */
    @Override
    public void onBackPressed() {
        if (this.mCurPopupWindow != null && this.mCurPopupWindow.isShowing()) {
            this.mCurPopupWindow.dismiss();
            this.setBackgroundAlpha(1.0f, Acvity_home_zczl.this);
        } else {
            super.onBackPressed();
        }
    }

    //背景变黑
    public static void setBackgroundAlpha(float bgAlpha, Context context) {
        // The context must be an Activity, or the cast throws. The alpha change applies to the
        // whole window, and FLAG_DIM_BEHIND is set on every call.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Requests one page of the list using the current currentPage and id. The pinpai_id parameter
     * hides the field of the same name, so callers decide which brand is sent. Each call shows its
     * own loading dialog, and each callback dismisses it.
     */
    public void All(Activity activity, String pinpai_id) {
        final Activity atvi = activity;
        final LoadingDialog loadingDialog = new LoadingDialog(atvi);
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("cat_id", id);
        params.put("pinpai_id", pinpai_id);
        // Fixed "type" of 2 and an empty "search" go with every list request.
        params.put("type", 2);
        params.put("search", "");
        LogUtil.e("AAA", "params----" + params);
        OkHttpUtils.sendRequest("https://api.example/index/Weixiu/weixiu_list", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(final IOException e) {
                atvi.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(atvi, "网络加载失败,请检查网络");
                        loadingDialog.dismiss();
                        // Undoes the increment from load-more so the failed page can be asked for
                        // again; page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                atvi.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        LogUtil.e("AAA", "登录response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString turns a numeric code into its text form, so a JSON 1 and
                            // "1" both match below.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                LIebiaoList list = new Gson().fromJson(response, LIebiaoList.class);
                                // The empty-state view is set only from the first page's answer;
                                // an all_page of 0 shows it and any other value hides it.
                                if (currentPage == 1) {
                                    if (list.getData().getAll_page() == 0) {
                                        linner_no.setVisibility(View.VISIBLE);
                                    } else {
                                        linner_no.setVisibility(View.GONE);
                                    }
                                }
                                // Pages are appended in the order their answers arrive.
                                beans.addAll(list.getData().getList());
                                adapte_home_serch.notifyDataSetChanged();
                            } else {
                                IOSToast.showFail(atvi, msg);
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
     * Fetches the brands for the category and appends them to Pinpai. Failure shows a toast and
     * leaves the list as it was.
     */
    public void Pinpai(Activity activity) {
        final Activity atvi = activity;
        final LoadingDialog loadingDialog = new LoadingDialog(atvi);
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("cat_id", id);
        OkHttpUtils.sendRequest("https://api.example/index/Index/weixiu_pinpai", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(final IOException e) {
                atvi.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(atvi, "网络加载失败,请检查网络");
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                atvi.runOnUiThread(new Runnable() {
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
                                Pinpai.addAll(pInpai.getData());
                            } else {
                                IOSToast.showFail(atvi, msg);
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
