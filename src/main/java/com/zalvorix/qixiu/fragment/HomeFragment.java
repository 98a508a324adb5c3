/*
 * Builds a home screen with a search box, a button that opens Activity_Chaxun, two five-column
 * category grids, an image carousel, one ad image below it, and a pull-to-refresh wrapper.
 * onCreateView binds the views in findID, which also starts the category, carousel and ad
 * requests. It then sets adapters and listeners in btn, checks the installed version against the
 * server, and asks whether to show a home popup. Each request goes through OkHttpUtils.sendRequest
 * with a callback. Results are applied through runOnUiThread, read with JSONObject for code and
 * msg, and on code "1" mapped by Gson into bean classes that fill the fragment's lists or open a
 * dialog.
 */
package com.zalvorix.qixiu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.adapter.Adapte_Home_title;
import com.zalvorix.qixiu.adapter.Adapte_Home_title_tw;
import com.zalvorix.qixiu.bean.BanbenBean;
import com.zalvorix.qixiu.bean.Banner;
import com.zalvorix.qixiu.bean.Bean;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.bean.FlBean;
import com.zalvorix.qixiu.bean.HomeTanKuang;
import com.zalvorix.qixiu.ui.Activity_Chaxun;
import com.zalvorix.qixiu.ui.Acvity_home_serch;
import com.zalvorix.qixiu.ui.Acvity_home_zcsp_xq;
import com.zalvorix.qixiu.ui.Acvity_home_zczl_xq;
import com.zalvorix.qixiu.ui.Person_home_tankuang;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;
import com.zalvorix.qixiu.uitls.banner.views.BannerViewPager;
import com.zzhoujay.richtext.RichText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the loaded data in fields shared by the request callbacks, the adapters and the click
 * listeners. Each callback that changes these fields does so inside runOnUiThread, so they are
 * only touched on the UI thread.
 */
public class HomeFragment extends Fragment {

    /**
     * Adapter for recy_title over beans. It is created in btn() and notified by Fl and by the
     * refresh listener after either changes beans.
     */
    private Adapte_Home_title adapte_home_title;
    private SharedPreferences sharedPreferences;
    private String token;
    /**
     * Adapter for recy_title_tuwen over beans_tw, created in btn() and notified by Fl_tw and the
     * refresh listener.
     */
    private Adapte_Home_title_tw adapte_home_title_tw;
    /**
     * Category list passed to adapte_home_title in btn(). Fl appends to it, and the refresh
     * listener clears it.
     */
    private List<FlBean.DataBean> beans = new ArrayList<>();
    private List<FlBean.DataBean> beans_tw = new ArrayList<>();
    private List<Bean> bean = new ArrayList<>();
    private SharedPreferences sharedPreferencesFirst;
    private List<Bean> ShopFl_one;
    /**
     * Carousel entries in page order. onBannerClick indexes this list by page position, so it has
     * to stay in step with the image list given to initBanner. Only Banner adds to it.
     */
    private List<Banner.DataBean> bannerList = new ArrayList<>();
    /**
     * Carousel view, configured only inside Banner's response handler.
     */
    private BannerViewPager banner;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recy_title_tuwen;
    private RecyclerView recy_title;
    private RelativeLayout relat_cxzx;
    private Toolbar toolbar;
    /**
     * Shows the first entry returned by Banner_pic. Its click listener is replaced after each
     * successful load.
     */
    private ImageView img_guanggao;
    private EditText edit_serch;
    private RelativeLayout relat_serch;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment framework adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_hone, null, false);
        // Reads the stored token from the isloading preferences file, falling back to an empty
        // string when none is saved.
        sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // Order matters here. btn() sets listeners on views that findID binds, and it creates the
        // adapters that the Fl and Fl_tw callbacks notify, so findID has to come first.
        findID(view);
        btn();
        // The version check shows no loading dialog. Tankuang then shows its own while it asks
        // whether to open the home popup.
        getVersion();
        Tankuang(getActivity());
        return view;
    }

    private void findID(View view) {
        relat_cxzx = view.findViewById(R.id.relat_cxzx);
        relat_serch = view.findViewById(R.id.relat_serch);

        toolbar = view.findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(getActivity(), toolbar);
        edit_serch = view.findViewById(R.id.edit_serch);
        recy_title_tuwen = view.findViewById(R.id.recy_title_tuwen);
        img_guanggao = view.findViewById(R.id.img_guanggao);
        recy_title = view.findViewById(R.id.recy_title);
        banner = view.findViewById(R.id.banner);
        // Fl and Fl_tw fill the two grids, Banner the carousel and Banner_pic the single ad image.
        // Each shows its own LoadingDialog, so on first load several of them can be open at once.
        Fl(getActivity());
        Fl_tw(getActivity());
        Banner(getActivity());
        Banner_pic(getActivity());

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used; the load-more gesture is switched off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both lists are emptied and both grids notified before refetching, because Fl and
                // Fl_tw append with addAll. Without this, each pull would show every category
                // twice.
                beans.clear();
                beans_tw.clear();
                adapte_home_title.notifyDataSetChanged();
                adapte_home_title_tw.notifyDataSetChanged();
                // Banner is not called again here. It appends to bannerList and builds pages from
                // the whole list, so a second call would show each page twice. The version check
                // and ad image are repeated; Tankuang is not.
                getVersion();
                Fl(getActivity());
                Fl_tw(getActivity());
                Banner_pic(getActivity());
                // Ends the refresh indicator after a fixed 2000 ms delay, whatever state the
                // requests it started are in.
                refreshLayout.finishRefresh(2000);
            }
        });

    }

    /**
     * Makes the query button open Activity_Chaxun, attaches both category grids to their adapters,
     * and starts a search when Enter is pressed in the search box. It reads views bound by findID,
     * so it must run after findID.
     */
    private void btn() {
        relat_cxzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeFragment.this.getContext(), Activity_Chaxun.class);
                startActivity(intent);
            }
        });
        adapte_home_title = new Adapte_Home_title(getContext(), beans);
        // Five columns laid out vertically, so categories wrap onto a new row after every fifth
        // item.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        recy_title.setLayoutManager(layoutManager);
        recy_title.setAdapter(adapte_home_title);
        // Nested scrolling is off, so the grid does not take part in scroll hand-off with its
        // parent and moves with the page instead.
        recy_title.setNestedScrollingEnabled(false);

        adapte_home_title_tw = new Adapte_Home_title_tw(getContext(), beans_tw);
        StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        recy_title_tuwen.setLayoutManager(layoutManager1);
        recy_title_tuwen.setAdapter(adapte_home_title_tw);
        recy_title_tuwen.setNestedScrollingEnabled(false);

        edit_serch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter produces both a down and an up event. Acting only on ACTION_DOWN starts
                // the search once per press. The keyboard is closed using the window token of
                // whatever view currently has focus.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent intent = new Intent(HomeFragment.this.getContext(), Acvity_home_serch.class);
                    Bundle bundle = new Bundle();
                    // The text goes to Acvity_home_serch under the key "serch", exactly as typed.
                    bundle.putString("serch",edit_serch.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // Returning false leaves every key unconsumed, Enter included, so the EditText
                // still gets its normal handling.
                return false;
            }
        });
    }

    //获取第一级分类
    public void Fl(Activity activity) {
        //type 1分类1种类2分类2种类
        LoadingDialog dialog = new LoadingDialog(activity);
        // Requests the categories with type 1 and appends them to beans. The loading dialog closes
        // on both failure and response. All UI work in the callbacks goes through the activity
        // passed in, not getActivity().
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        LogUtil.e("AAA", "params----" + params);
        // Only the type value differs from Fl_tw; both send to the same category endpoint.
        OkHttpUtils.sendRequest("https://app.example/index/Index/weixiu_cate", params,
                new OkHttpUtils.MyCallBack() {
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
                            @Override
                            public void run() {
                                // The dialog is dismissed before parsing, so it closes even when
                                // the body is not JSON or code is not "1".
                                dialog.dismiss();
                                LogUtil.e("AAA", "微信response" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // getString also accepts a numeric code, turning 1 into "1". A
                                    // missing code or msg key throws JSONException, which lands in
                                    // the catch below.
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    if (code.equals("1")) {
                                        FlBean wxleBean = new Gson().fromJson(response, FlBean.class);
                                        // New categories are only appended here; clearing is left
                                        // to the refresh listener.
                                        beans.addAll(wxleBean.getData());
                                        adapte_home_title.notifyDataSetChanged();
                                    } else {
                                        IOSToast.showFail(activity, msg);
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON, or that lacks code or msg, only
                                    // prints the stack trace. The grid keeps whatever items it had
                                    // and no message is shown.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    //获取第二级分类图文
    public void Fl_tw(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        // Same flow as Fl but with type 2, filling beans_tw and notifying adapte_home_title_tw
        // instead.
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        LogUtil.e("AAA", "params----" + params);
        OkHttpUtils.sendRequest("https://app.example/index/Index/weixiu_cate", params,
                new OkHttpUtils.MyCallBack() {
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
                            @Override
                            public void run() {
                                dialog.dismiss();
                                LogUtil.e("AAA", "微信response" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    if (code.equals("1")) {
                                        FlBean flBean = new Gson().fromJson(response, FlBean.class);
                                        beans_tw.addAll(flBean.getData());
                                        adapte_home_title_tw.notifyDataSetChanged();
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

    //轮播
    public void Banner(Activity activity) {
        //type 1轮播2在轮播下面的广告
        LoadingDialog dialog = new LoadingDialog(activity);
        // Fetches the carousel with type 1 from the banner endpoint. When the returned list is not
        // empty, it configures the BannerViewPager from bannerList.
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        OkHttpUtils.sendRequest("https://app.example/index/Index/banner", params,
                new OkHttpUtils.MyCallBack() {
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
                            @Override
                            public void run() {
                                dialog.dismiss();
                                LogUtil.e("AAA", "轮播=====" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    if (code.equals("1")) {
                                        Banner banner_bean = new Gson().fromJson(response, Banner.class);
                                        // An empty data list leaves the carousel unconfigured and
                                        // shows no message.
                                        if (banner_bean.getData().size() != 0) {
                                            bannerList.addAll(banner_bean.getData());
                                            List<String> datas = new ArrayList<>();
                                            datas.clear();
                                            for (int i = 0; i < bannerList.size(); i++) {
                                                // Image URLs are built from every entry of
                                                // bannerList in order, so page i shows
                                                // bannerList.get(i), which is the index
                                                // onBannerClick relies on.
                                                String imgUrl = "https://app.example/" + bannerList.get(i).getPic();
                                                datas.add(imgUrl);
                                            }
                                            LogUtil.e("AAA", "bannerList-------" + bannerList.size());
                                            // finishConfig closes the builder chain, and the click
                                            // listener is attached after it. The numbers are
                                            // passed to the BannerViewPager builder methods
                                            // unchanged.
                                            banner.initBanner(datas, false, bannerList)
                                                    .addPageMargin(20, 12)
                                                    .addPointMargin(3)
                                                    .addStartTimer(8)
                                                    .addPointBottom(7)
                                                    .addRoundCorners(12)
                                                    .finishConfig()
                                                    .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                                                        @Override
                                                        public void onBannerClick(int position) {
                                                            // Type 1 opens Acvity_home_zcsp_xq and type 2 opens
                                                            // Acvity_home_zczl_xq, both with the entry's
                                                            // weixiu_id under "id". Any other type does nothing
                                                            // on click.
                                                            if (bannerList.get(position).getType() == 1) {
                                                                Intent intent = new Intent(HomeFragment.this.getContext(), Acvity_home_zcsp_xq.class);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("id", bannerList.get(position).getWeixiu_id());
                                                                intent.putExtras(bundle);
                                                                startActivity(intent);
                                                            } else if (bannerList.get(position).getType() == 2) {
                                                                Intent intent = new Intent(HomeFragment.this.getContext(), Acvity_home_zczl_xq.class);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("id", bannerList.get(position).getWeixiu_id());
                                                                intent.putExtras(bundle);
                                                                startActivity(intent);
                                                            }

                                                        }
                                                    });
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

    //轮播下面广告
    public void Banner_pic(Activity activity) {
        //type 1轮播2在轮播下面的广告
        LoadingDialog dialog = new LoadingDialog(activity);
        // Fetches the banner list with type 2 and shows only its first entry in img_guanggao; any
        // further entries are ignored.
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        LogUtil.e("AAA", "Banner_pic----" + params);
        OkHttpUtils.sendRequest("https://app.example/index/Index/banner", params,
                new OkHttpUtils.MyCallBack() {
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
                            @Override
                            public void run() {
                                dialog.dismiss();
                                LogUtil.e("AAA", "yihznag======" + response);
                                // The user may have left before the answer; the fragment then has
                                // no activity to load the image for.
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    if (code.equals("1")) {
                                        Banner banner_bean = new Gson().fromJson(response, Banner.class);
                                        if (banner_bean.getData().size() != 0) {
                                            // Two option sets are applied in turn: a
                                            // rounded-corner transform with radius 40, then the
                                            // zanweitu image on load error. Glide merges applied
                                            // options, so both take effect.
                                            RequestOptions optione = new RequestOptions()
                                                    .error(R.mipmap.zanweitu);
                                            RequestOptions requestOption = RequestOptions.bitmapTransform(new RoundedCorners(40));

                                            Glide.with(getActivity())
                                                    .load("https://app.example/" + banner_bean.getData().get(0).getPic())
                                                    .apply(requestOption)
                                                    .apply(optione)
                                                    .into(img_guanggao);
                                            // The listener captures this response's banner_bean,
                                            // so it always follows the newest first entry. Types
                                            // other than 1 and 2 do nothing on click.
                                            img_guanggao.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (banner_bean.getData().get(0).getType() == 1) {
                                                        Intent intent = new Intent(HomeFragment.this.getContext(), Acvity_home_zcsp_xq.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("id", banner_bean.getData().get(0).getWeixiu_id());
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                    } else if (banner_bean.getData().get(0).getType() == 2) {
                                                        Intent intent = new Intent(HomeFragment.this.getContext(), Acvity_home_zczl_xq.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("id", banner_bean.getData().get(0).getWeixiu_id());
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                    }

                                                }
                                            });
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
    public void Tankuang(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        // Asks the server whether to show a home popup. When is_shouye is "1", it passes the
        // returned title, profile and value to dialog_tankuang.
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("", "");
        OkHttpUtils.sendRequest("https://app.example/index/Logreg/shouye", params,
                new OkHttpUtils.MyCallBack() {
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
                            @Override
                            public void run() {
                                dialog.dismiss();
                                LogUtil.e("AAA", "tankuang======" + response);
                                // Same guard as in Banner_pic, since dialog_tankuang builds its
                                // AlertDialog from getActivity() and needs a live activity.
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    if (code.equals("1")) {
                                        HomeTanKuang homeTanKuang = new Gson().fromJson(response, HomeTanKuang.class);
                                        // is_shouye is compared as a string, and any value other
                                        // than "1" skips the popup without a message.
                                        if (homeTanKuang.getData().getIs_shouye().equals("1")){
                                            dialog_tankuang(homeTanKuang.getData().getWenan_title(),homeTanKuang.getData().getProfile(),homeTanKuang.getData().getValue());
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
     * Compares the installed versionName with each server entry of type 1 and opens the update
     * dialog when the server's version is newer. Its callbacks use getActivity() rather than a
     * passed-in activity, and each checks it before touching the UI.
     */
    private void getVersion() {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 is enough here, because only versionName is read.
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currVersion = packageInfo.versionName;
        Map<String, Object> params = new HashMap<>();
        params.put("", "");
        OkHttpUtils.sendRequest("https://app.example/index/Index/version", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // the fragment may already be detached when the request fails
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(getActivity(), "网络加载失败");
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                LogUtil.e("AAA", "版本更新====" + response);
                // The check runs before posting to the UI thread, so a response that arrives after
                // the fragment has left does nothing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("msg");
                            String code = jsonObject.getString("code");
                            if (code.equals("1")) {
                                BanbenBean banbenBean = new Gson().fromJson(response, BanbenBean.class);
                                if (!banbenBean.equals("")) {
                                    // Every entry of type 1 is checked, so when several are newer,
                                    // a separate dialog opens for each.
                                    for (int i = 0; i < banbenBean.getData().size(); i++) {
                                        if (banbenBean.getData().get(i).getType() == 1) {
                                            String version = banbenBean.getData().get(i).getVersion();
                                            // The version names are compared part by part as
                                            // whole numbers, so "1.10" is newer than "1.9".
                                            String[] mBVersion = currVersion.split("\\."), sVersion = version.split("\\.");
                                            int newer = 0;
                                            // The loop stops at the first differing part, and a
                                            // missing part counts as 0. For installed "2.3"
                                            // against server "2.3.1", parts 0 and 1 are equal,
                                            // then part 2 gives 1 against 0, so newer is 1.
                                            // Against "2.3.0" every part is equal, newer stays 0,
                                            // and no dialog opens.
                                            for (int k = 0; newer == 0 && k < Math.max(mBVersion.length, sVersion.length); k++) {
                                                newer = Integer.compare(k < sVersion.length ? Integer.parseInt(sVersion[k]) : 0, k < mBVersion.length ? Integer.parseInt(mBVersion[k]) : 0);
                                            }
                                            String url = banbenBean.getData().get(i).getUrl();
                                            if (newer > 0) {
                                                // is_update 0 gives a dialog that can be cancelled
                                                // and whose cancel button only closes it. Any other
                                                // value gives one that back or an outside touch
                                                // cannot cancel, and whose cancel button closes the
                                                // activity.
                                                if (banbenBean.getData().get(i).getIs_update() == 0) {
                                                    dialog(url, true, 0);
                                                } else {
                                                    dialog(url, false, 1);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                IOSToast.showWarn(getActivity(), msg);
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
     * Shows the update prompt built from dialog_tcdl. isCanle is passed to setCancelable, and type
     * selects what the cancel button does. The confirm button opens link with an ACTION_VIEW
     * intent.
     */
    private void dialog(final String link, boolean isCanle, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.TransparentDialog);
        View inflate = View.inflate(getContext(), R.layout.dialog_tcdl, null);
        builder.setView(inflate);
        builder.setCancelable(isCanle);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        RelativeLayout btn_qx = inflate.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = inflate.findViewById(R.id.btn_sure);
        tv_title.setText("立即前往更新");
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches dismiss the dialog first. With type 1 the cancel button also posts
                // an EventLoging event on the default EventBus and then finishes the host
                // activity.
                if (type == 0) {
                    alertDialog.dismiss();
                } else {
                    alertDialog.dismiss();
                    EventBus.getDefault().post(new EventLoging("退出登陆"));
                    getActivity().finish();
                }

            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(link);
                intent.setData(uri);
                startActivity(intent);
            }
        });


    }

    //首页弹窗
    private void dialog_tankuang(String title,String profile,String value) {
        // Builds the home popup from dialog_home_tanchuan, showing the title as plain text and the
        // profile through RichText. The popup can be cancelled; its confirm button opens
        // Person_home_tankuang with value and title.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TransparentDialog);
        View inflate = View.inflate(getActivity(), R.layout.dialog_home_tanchuan, null);
        builder.setView(inflate);
        builder.setCancelable(true);
        TextView tv_content = inflate.findViewById(R.id.tv_conten);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        RelativeLayout btn_qx = inflate.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = inflate.findViewById(R.id.btn_sure);

        // The profile is rendered by RichText, so its markup is laid out in the dialog rather
        // than shown as plain text.
        RichText.from(profile)
                .into(tv_content);
        tv_title.setText(title);

        AlertDialog alertDialog = builder.create();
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
                Intent intent = new Intent(HomeFragment.this.getContext(), Person_home_tankuang.class);
                Bundle bundle = new Bundle();
                bundle.putString("value", value);
                bundle.putString("title", title);
                intent.putExtras(bundle);
                startActivity(intent);
                // The dialog is dismissed right after startActivity, so the popup is gone when the
                // user comes back.
                alertDialog.dismiss();
            }
        });


    }
}
