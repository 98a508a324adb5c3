/*
 * Shows a paged list of job postings from the backend, with a banner carousel above it and three
 * filter dialogs for region, trade and salary. onCreateView reads a stored token, registers for
 * EventBus events, wires the views and fires four independent requests (banner, trade options,
 * list page, salary options). Each request shows its own loading dialog and posts its result back
 * to the UI thread. Filter state lives in fields that the dialogs write and ListData reads when it
 * builds its parameters, and every dialog's confirm button clears the list, resets page to 1 and
 * fetches again. The region tables are parsed from a bundled province.json on a worker thread into
 * parallel nested lists indexed by province, city and district position.
 */
package com.zalvorix.qixiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.adapter.Adapte_Zhaopin;
import com.zalvorix.qixiu.adapter.Adapter_Diqu;
import com.zalvorix.qixiu.adapter.Adapter_Diqu_qu;
import com.zalvorix.qixiu.adapter.Adapter_Diqu_shi;
import com.zalvorix.qixiu.adapter.Adapter_GongZhong;
import com.zalvorix.qixiu.adapter.Adapter_Xinzi;
import com.zalvorix.qixiu.adapter.ListZhaopinBean;
import com.zalvorix.qixiu.adapter.OnItemClickLitener;
import com.zalvorix.qixiu.bean.Banner;
import com.zalvorix.qixiu.bean.Bean;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.bean.GongzhonghBean;
import com.zalvorix.qixiu.bean.ProvinceBean;
import com.zalvorix.qixiu.bean.XinziBean;
import com.zalvorix.qixiu.ui.loging.Loging_Mian;
import com.zalvorix.qixiu.ui.zhaopin.Acvity_zhaopin_add;
import com.zalvorix.qixiu.ui.zhaopin.Acvity_zhaopin_serch;
import com.zalvorix.qixiu.ui.zhaopin.Acvity_zhaopin_xq;
import com.zalvorix.qixiu.uitls.GetJsonDataUtil;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;
import com.zalvorix.qixiu.uitls.banner.views.BannerViewPager;
import com.zalvorix.qixiu.uitls.bar.DoubleHeadedDragonBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//招聘
public class ZhaopinFragment extends Fragment {
    private Toolbar toolbar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recy_all;
    private Adapte_Zhaopin adapte_zhaopin;
    private List<Bean> beans = new ArrayList<>();
    private RelativeLayout relat_dqxz, relat_gzxz, relat_xz;

    private TextView tv_gongzhong, tv_xinxi, tv_diqu_all, tv_fbzp;
    private EditText edit_serch;
    private BannerViewPager banner;

    /**
     * Parsed province objects from province.json, in file order; parseData flattens them into the
     * nine parallel lists below, all indexed by the same province position.
     */
    private List<ProvinceBean> provinceList = new ArrayList<>();
    /**
     * Parallel to provinces_id and provinces_py: index i holds province i's name, its id converted
     * to a string, and its py value.
     */
    private List<String> provinces = new ArrayList<>();
    private List<String> provinces_id = new ArrayList<>();
    private List<String> provinces_py = new ArrayList<>();
    /**
     * cities.get(i) holds the city names of province i; cities_py and cities_id have the same
     * shape, so cities_id.get(i).get(j) is the id of the city shown at cities.get(i).get(j).
     */
    private List<List<String>> cities = new ArrayList<>();
    private List<List<String>> cities_py = new ArrayList<>();
    private List<List<String>> cities_id = new ArrayList<>();
    /**
     * area.get(i).get(j) holds the district names of city j in province i; area_py and area_id
     * share that shape so one (i, j, k) triple selects the name, py value and id of the same
     * district.
     */
    private List<List<List<String>>> area = new ArrayList<>();
    private List<List<List<String>>> area_py = new ArrayList<>();
    private List<List<List<String>>> area_id = new ArrayList<>();
    private int firstSelect = 1;
    private int secondSelect = -1;
    /**
     * Backing list shared with adapte_zhaopin; ListData appends each fetched page to it, so every
     * refresh or filter confirmation clears it and notifies the adapter before fetching page 1
     * again.
     */
    private List<ListZhaopinBean.DataBean.ListBean> listZhaopinBeans = new ArrayList<>();
    /**
     * Trade options filled by Gongzhong; the trade dialog builds a new adapter over this same list
     * each time it opens, so the per-item selection flags persist between openings.
     */
    private List<GongzhonghBean.DataBean> GongZhong = new ArrayList<>();
    /**
     * Salary options filled by xinzhi, framed by a leading "不限" entry and a trailing "自定义" entry
     * around the server's items; selection flags persist between dialog openings because the same
     * objects are reused.
     */
    private List<XinziBean.DataBean> Xinzi = new ArrayList<>();
    /**
     * Filter values read by ListData when it builds the request; the empty string is the unset
     * state, and each value is sent as it stands. Ids are kept as strings because parseData
     * converts them when it builds the region tables.
     */
    private String gongzhong_id = "", province = "", city = "", district = "", xz_max = "", xz_min = "";
    String name;

    /**
     * Records the kind of the last salary option tapped, as reported by the salary adapter; 0
     * hides the custom-range slider panel when the dialog opens, and any other value shows it.
     */
    private int Xinzi_type = 0;//0是不限
    private LinearLayout linner_no;
    private SharedPreferences sharedPreferences;
    /**
     * Read once from the "isloading" preferences when the view is created and again on a login
     * event; an empty string makes the publish button show the login prompt instead of the add
     * screen.
     */
    private String token;
    /**
     * Accumulates banner entries; refresh clears it before Banner runs again, so carousel
     * positions keep matching list indexes in the click handler.
     */
    private List<Banner.DataBean> bannerList = new ArrayList<>();
    /**
     * One-based page number sent to the list endpoint. Load-more increments it, a failed fetch
     * past page 1 rolls it back, and every full reload resets it to 1.
     */
    private int page=1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_zhaopin, null, false);
        sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // The isRegistered check keeps a re-created view from registering this fragment a second
        // time, which EventBus rejects; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // findID must run before btn, because btn attaches listeners to the views that findID
        // looks up and assigns to fields.
        findID(view);
        btn();
        // The four requests run independently and may finish in any order; each shows and
        // dismisses its own loading dialog.
        Banner(getActivity());
        Gongzhong(getActivity());
        ListData(getActivity());
        xinzhi(getActivity());
        return view;
    }

    @SuppressLint("WrongConstant")
    private void findID(View view) {
        // Starts the region parse on a worker thread. The region dialog reads the lists that this
        // parse fills, so until it finishes those lists are empty or only partly filled.
        loadProvinceData();
        tv_gongzhong = view.findViewById(R.id.tv_gongzhong);
        tv_xinxi = view.findViewById(R.id.tv_xinxi);
        tv_diqu_all = view.findViewById(R.id.tv_diqu);
        linner_no = view.findViewById(R.id.linner_no);
        banner = view.findViewById(R.id.banner);
        recy_all = view.findViewById(R.id.recy_all);
        tv_fbzp = view.findViewById(R.id.tv_fbzp);
        edit_serch = view.findViewById(R.id.edit_serch);
        relat_dqxz = view.findViewById(R.id.relat_dqxz);
        relat_gzxz = view.findViewById(R.id.relat_gzxz);
        relat_xz = view.findViewById(R.id.relat_xz);

        toolbar = view.findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(getActivity(), toolbar);


        // The adapter keeps a reference to listZhaopinBeans itself, so clearing it or appending to
        // it in place, followed by a notify call, is what updates the visible list.
        adapte_zhaopin = new Adapte_Zhaopin(getContext(), listZhaopinBeans);

        // A staggered grid with a single column behaves as a plain vertical list.
        StaggeredGridLayoutManager testlayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
        recy_all.setLayoutManager(testlayoutManager);
        recy_all.setAdapter(adapte_zhaopin);
        // Scrolling is left to the enclosing layout rather than to the list itself.
        recy_all.setNestedScrollingEnabled(false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every response handler appends rather than replaces, so all four collections are
                // emptied first; without this a refresh would show duplicate banners, trades,
                // salary options and postings. The filter fields are kept, so the refreshed list
                // still honours the current filters.
                GongZhong.clear();
                listZhaopinBeans.clear();
                adapte_zhaopin.notifyDataSetChanged();
                Xinzi.clear();
                bannerList.clear();
                Banner(getActivity());

                // ListData reads page while it builds its parameters, so the reset has to come
                // before the call.
                page=1;
                Gongzhong(getActivity());
                ListData(getActivity());
                xinzhi(getActivity());

                // The indicator is closed after a fixed 2000 ms delay, whether or not the requests
                // have completed by then.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The increment happens before the request is sent; ListData's failure handler
                // decrements it again, so a failed page is requested once more on the next pull.
                page++;
                ListData(getActivity());
                // As with refresh, the load-more indicator closes after 2000 ms regardless of the
                // request's outcome.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    private void btn() {
        // The region fields are cleared before the dialog opens, so the picker always starts from
        // no selection; if the dialog is dismissed without confirming, the next fetch of any kind
        // sends empty region values.
        relat_dqxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                province = "";
                city = "";
                district = "";
                dialog_dqxz();
            }
        });
        relat_xz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_xzxz();
            }
        });
        relat_gzxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_gzxz();
            }
        });
        edit_serch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled; also reacting to the key-up would
                // start the search screen twice. Returning false leaves the key event to the
                // field's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent intent = new Intent(getContext(), Acvity_zhaopin_serch.class);
                    Bundle bundle = new Bundle();
                    // The typed text goes to the search screen under the key "serch"; this
                    // fragment's own list request always sends an empty search value.
                    bundle.putString("serch", edit_serch.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                return false;
            }
        });
        tv_fbzp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the token field as it was last read, at creation or on a login event,
                // rather than reading the preferences again on each click.
                if (token.equals("")) {
                    //去登录
                    dialog();
                } else {
                    Intent intent = new Intent(getContext(), Acvity_zhaopin_add.class);
                    Bundle bundle = new Bundle();
                    // The add screen receives an empty id in this flow.
                    bundle.putString("id", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void loadProvinceData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the bundled asset as text; the expected shape is an object whose "data"
                // array holds one entry per province.
                String JsonData = GetJsonDataUtil.getJson(getContext(), "province.json");
                try {
                    JSONObject jsonObject = new JSONObject(JsonData);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // parseData runs on this worker thread and appends to the region fields from
                    // here.
                    parseData(jsonArray);
                } catch (JSONException e) {
                    // Malformed JSON leaves the region lists empty, or only as full as parsing got
                    // before the error.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Rebuilt on every opening. A three-column grid of salary options sits beside a two-thumb
     * slider for a custom range. Both write xz_min, xz_max and the tv_xinxi label as the user
     * acts, while the list is fetched again only when the confirm button is pressed.
     */
    private void dialog_xzxz() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.TransparentDialog);
        View view = View.inflate(getContext(), R.layout.dialog_xzfw, null);
        DoubleHeadedDragonBar bar1 = view.findViewById(R.id.bar1);
        builder.setView(view);
        builder.setCancelable(true);

        RelativeLayout relat_zdy = view.findViewById(R.id.relat_zdy);
        RecyclerView recyXinzi = view.findViewById(R.id.recy_all);
        TextView tvReset = view.findViewById(R.id.tv_cz);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        TextView tv_star = view.findViewById(R.id.tv_star);
        TextView tv_end = view.findViewById(R.id.tv_end);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The window of the dialog just shown is widened to the full screen width.
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        Adapter_Xinzi adapter_xsgds = new Adapter_Xinzi(getContext(), Xinzi);
        // Three columns of salary options in a vertical grid.
        recyXinzi.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyXinzi.setAdapter(adapter_xsgds);
        recyXinzi.setNestedScrollingEnabled(false);

        // Restores the custom-range panel from the kind of option chosen last time, so reopening
        // after choosing "自定义" shows the slider again.
        if (Xinzi_type == 0) {
            //不限
            relat_zdy.setVisibility(View.GONE);
        } else {
            relat_zdy.setVisibility(View.VISIBLE);
        }

        // An empty xz_max means no range is stored, either because nothing was chosen or because
        // the unlimited option was, so the slider starts from its defaults and the labels read
        // unlimited.
        if (xz_max.equals("")) {
            tv_xinxi.setText("薪资不限");
            tv_end.setText("不限");
            bar1.setMax(50000);
            // getMinMaxString shows raw numbers and clears both stored bounds, while onEndTouch
            // stores the final bounds. Example: onEndTouch(8000.6, 12500) casts to 8000 and 12500,
            // shows "8k" and "-12k" through integer division, and stores "8000" and "12500".
            bar1.setCallBack(new DoubleHeadedDragonBar.DhdBarCallBack() {
                @Override
                public String getMinMaxString(int min, int max) {
                    tv_star.setText(min + "");
                    tv_end.setText("-" + max);
                    xz_max = "";
                    xz_min = "";
                    return min + "~" + max;
                }

                @Override
                public void onEndTouch(float minValue, float maxValue) {
                    int start = (int) minValue;
                    int end = (int) maxValue;
                    tv_star.setText(start / 1000 + "k");
                    tv_end.setText("-" + end / 1000 + "k");

                    xz_max = "" + end;
                    xz_min = "" + start;
                }
            });
        } else {
            //滑动条
            bar1.setMax(50000);
            int min = Integer.parseInt(xz_min);
            int max = Integer.parseInt(xz_max);
            bar1.setMinValue(min);
            bar1.setMaxValue(max);
            tv_star.setText(min / 1000 + "k");
            tv_end.setText("-" + max / 1000 + "k");
            tv_xinxi.setText(min / 1000 + "k" + "-" + max / 1000 + "k");

            // Same callback pair as the branch above, except that onEndTouch also rewrites the
            // tv_xinxi summary label.
            bar1.setCallBack(new DoubleHeadedDragonBar.DhdBarCallBack() {
                @Override
                public String getMinMaxString(int min, int max) {
                    tv_star.setText(min + "");
                    tv_end.setText("-" + max);
                    xz_max = "";
                    xz_min = "";
                    return min + "~" + max;
                }

                @Override
                public void onEndTouch(float minValue, float maxValue) {
                    int start = (int) minValue;
                    int end = (int) maxValue;
                    tv_star.setText(start / 1000 + "k");
                    tv_end.setText("-" + end / 1000 + "k");
                    xz_max = "" + end;
                    xz_min = "" + start;
                    tv_xinxi.setText(start / 1000 + "k" + "-" + end / 1000 + "k");
                }
            });
        }
        adapter_xsgds.setCallBackListener(new Adapter_Xinzi.CallBackListener() {
            @Override
            public void onChekdClickListener(int pos, String max, String min, int stype) {
                Xinzi_type = stype;
                if (stype == 1) {
                    //自定义
                    for (int i = 0; i < Xinzi.size(); i++) {
                        Xinzi.get(i).setCheked(false);
                        Xinzi.get(pos).setCheked(true);
                        adapter_xsgds.notifyDataSetChanged();
                    }
                    relat_zdy.setVisibility(View.VISIBLE);
                    // Installs a fresh callback so that custom drags also update tv_xinxi, which
                    // the callback installed for the unlimited branch does not.
                    bar1.setMax(50000);
                    bar1.setCallBack(new DoubleHeadedDragonBar.DhdBarCallBack() {
                        @Override
                        public String getMinMaxString(int start, int end) {
                            tv_star.setText(start + "");
                            tv_end.setText("-" + end);
                            xz_max = "";
                            xz_min = "";
                            return start + "~" + end;
                        }

                        @Override
                        public void onEndTouch(float minValue, float maxValue) {
                            int start = (int) minValue;
                            int end = (int) maxValue;
                            tv_star.setText(start / 1000 + "k");
                            tv_end.setText("-" + end / 1000 + "k");
                            xz_max = "" + end;
                            xz_min = "" + start;
                            // Parses back the strings just written in order to format the label.
                            // Example: end 20000 gives "20k", and start 4999 gives "4k" through
                            // integer division.
                            int min = Integer.parseInt(xz_min);
                            int max = Integer.parseInt(xz_max);
                            tv_xinxi.setText(min / 1000 + "k" + "-" + max / 1000 + "k");
                        }
                    });
                } else {
                    // A preset option hides the slider and copies its bounds into the filter; an
                    // empty max string is shown as "薪资不限".
                    relat_zdy.setVisibility(View.GONE);
                    for (int i = 0; i < Xinzi.size(); i++) {
                        Xinzi.get(i).setCheked(false);
                        Xinzi.get(pos).setCheked(true);
                        xz_max = max;
                        xz_min = min;
                        if (max.equals("")) {
                            tv_xinxi.setText("薪资不限");
                        } else {
                            // Example: an option with min "5000" and max "10000" labels the filter
                            // "5k-10k".
                            int start = Integer.parseInt(xz_min);
                            int end = Integer.parseInt(xz_max);
                            tv_xinxi.setText(start / 1000 + "k" + "-" + end / 1000 + "k");
                        }

                        adapter_xsgds.notifyDataSetChanged();
                    }
                }
            }
        });
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecks every option and clears both bounds. Xinzi_type is not touched, and
                // when Xinzi is empty the loop body never runs, so the bounds stay as they were.
                for (int i = 0; i < Xinzi.size(); i++) {
                    Xinzi.get(i).setCheked(false);
                    xz_max = "";
                    xz_min = "";
                    tv_xinxi.setText("薪资不限");
                    adapter_xsgds.notifyDataSetChanged();
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // The list is cleared before page 1 is fetched, because ListData appends and old
                // results would otherwise stay above the new ones.
                listZhaopinBeans.clear();
                adapte_zhaopin.notifyDataSetChanged();
                page=1;
                ListData(getActivity());
                alertDialog.dismiss();

            }
        });
    }

    /**
     * Trade filter dialog in a three-column grid. Tapping an option sets gongzhong_id and the
     * tv_gongzhong label at once, and confirming reloads the list from page 1 with that id.
     */
    private void dialog_gzxz() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.TransparentDialog);
        View view = View.inflate(getContext(), R.layout.dialog_gzxz, null);
        builder.setView(view);
        builder.setCancelable(true);
        RecyclerView recyGz = view.findViewById(R.id.recy_all);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        TextView tvReset = view.findViewById(R.id.tv_cz);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        Adapter_GongZhong adapter_xsgds = new Adapter_GongZhong(getContext(), GongZhong);
        recyGz.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyGz.setAdapter(adapter_xsgds);
        recyGz.setNestedScrollingEnabled(false);

        adapter_xsgds.setCallBackListener(new Adapter_GongZhong.CallBackListener() {
            @Override
            public void onChekdClickListener(int pos, String id, String name) {
                // Leaves exactly the tapped option selected. The id and the label are updated even
                // if the dialog is later dismissed without confirming.
                for (int i = 0; i < GongZhong.size(); i++) {
                    GongZhong.get(i).setSelet(false);
                    GongZhong.get(pos).setSelet(true);

                    gongzhong_id = id;
                    tv_gongzhong.setText(name);
                    adapter_xsgds.notifyDataSetChanged();
                }
            }
        });
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every selection flag and the trade id. When GongZhong is empty the loop
                // never runs, so both the id and the label stay as they were.
                for (int i = 0; i < GongZhong.size(); i++) {
                    GongZhong.get(i).setSelet(false);
                    gongzhong_id = "";
                    adapter_xsgds.notifyDataSetChanged();
                    tv_gongzhong.setText("工种不限");
                }
            }
        });
        // Same reload sequence as the salary dialog's confirm: clear, notify, reset to page 1,
        // fetch.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                listZhaopinBeans.clear();
                adapte_zhaopin.notifyDataSetChanged();
                page=1;
              ListData(getActivity());
                alertDialog.dismiss();

            }
        });
    }

    /**
     * Three-level region picker. Picking a province fills the city list from cities[position];
     * picking a city fills the district list from area[position][position1]. Each pick writes its
     * id into province, city or district and clears the levels below it. The three header rows
     * switch which list is visible, and the confirm button reloads the list.
     */
    private void dialog_dqxz() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.TransparentDialog);
        View view = View.inflate(getContext(), R.layout.dialog_dzxz, null);
        builder.setView(view);
        builder.setCancelable(true);
        RecyclerView recy_all = view.findViewById(R.id.recy_all);
        RecyclerView recy_xz_shi = view.findViewById(R.id.recy_xz_shi);
        RecyclerView recy_xz_qu = view.findViewById(R.id.recy_xz_qu);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        TextView tvReset = view.findViewById(R.id.tv_cz);
        LinearLayout layout = view.findViewById(R.id.linner_sheng);
        TextView tv_diqu = view.findViewById(R.id.tv_diqu);
        RelativeLayout relat_xz = view.findViewById(R.id.relat_xz);
        // Starts with only the province tab; the city and district tabs appear once a higher level
        // has been picked.
        tv_diqu.setText("请选择省");
        relat_xz.setVisibility(View.GONE);

        LinearLayout linner_shi = view.findViewById(R.id.linner_shi);
        RelativeLayout relat_xz_shi_wxz = view.findViewById(R.id.relat_xz_shi_wxz);
        RelativeLayout relat_xz_shi = view.findViewById(R.id.relat_xz_shi);
        TextView tv_diqu_shi = view.findViewById(R.id.tv_diqu_shi);

        LinearLayout liner_qu = view.findViewById(R.id.liner_qu);
        RelativeLayout relat_xz_qu_no = view.findViewById(R.id.relat_xz_qu_no);
        RelativeLayout relat_xz_qu = view.findViewById(R.id.relat_xz_qu);
        TextView tv_diqu_qu = view.findViewById(R.id.tv_diqu_qu);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        // The tab handlers only change which list is visible and which tab text uses the tv_222
        // colour; they never change the selection.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recy_all.setVisibility(View.VISIBLE);
                recy_xz_shi.setVisibility(View.GONE);
                recy_xz_qu.setVisibility(View.GONE);
                tv_diqu.setTextColor(getResources().getColor(R.color.tv_222));
                tv_diqu_shi.setTextColor(getResources().getColor(R.color.zhuti));
                tv_diqu_qu.setTextColor(getResources().getColor(R.color.zhuti));
            }
        });
        linner_shi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recy_all.setVisibility(View.GONE);
                recy_xz_shi.setVisibility(View.VISIBLE);
                recy_xz_qu.setVisibility(View.GONE);
                tv_diqu.setTextColor(getResources().getColor(R.color.zhuti));
                tv_diqu_shi.setTextColor(getResources().getColor(R.color.tv_222));
                tv_diqu_qu.setTextColor(getResources().getColor(R.color.zhuti));
            }
        });
        liner_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recy_all.setVisibility(View.GONE);
                recy_xz_shi.setVisibility(View.GONE);
                recy_xz_qu.setVisibility(View.VISIBLE);
                tv_diqu.setTextColor(getResources().getColor(R.color.zhuti));
                tv_diqu_shi.setTextColor(getResources().getColor(R.color.zhuti));
                tv_diqu_qu.setTextColor(getResources().getColor(R.color.tv_222));
            }
        });

        // The province adapter is built over the parsed name and py lists, so the list's positions
        // match the indexes of provinces_id, cities and area.
        Adapter_Diqu adapter_xsgds = new Adapter_Diqu(getContext(), provinces, provinces_py);
        recy_all.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recy_all.setAdapter(adapter_xsgds);
        recy_all.setNestedScrollingEnabled(false);

        adapter_xsgds.setOnItemClickLitener(new OnItemClickLitener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(View view, int position, String name) {
                //1.刷新数据
                adapter_xsgds.setSelection(position);
                adapter_xsgds.notifyDataSetChanged();
                //2.隐藏视图
                recy_all.setVisibility(View.GONE);
                recy_xz_shi.setVisibility(View.VISIBLE);
                recy_xz_qu.setVisibility(View.GONE);

                //3.显示选中的数据
                relat_xz.setVisibility(View.VISIBLE);
                tv_diqu.setText(name);
                tv_diqu.setTextColor(getResources().getColor(R.color.zhuti));

                linner_shi.setVisibility(View.VISIBLE);
                relat_xz_shi_wxz.setVisibility(View.VISIBLE);
                relat_xz_shi.setVisibility(View.GONE);
                liner_qu.setVisibility(View.GONE);
                tv_diqu_shi.setTextColor(getResources().getColor(R.color.tv_222));
                tv_diqu_shi.setText("请选择市");
                // Writes the chosen province id and clears city and district, so a city or
                // district picked earlier under another province is never sent with the new one.
                province = provinces_id.get(position);
                city = "";
                district = "";
                // tv_diqu_all always shows the most specific level picked so far: province here,
                // then city, then district.
                tv_diqu_all.setText(provinces.get(position));

                // A new city adapter is built for every province pick. The nested listeners
                // capture position, so they index the right province's nested lists.
                Adapter_Diqu_shi adapter_xsgd = new Adapter_Diqu_shi(getContext(), cities.get(position), cities_py.get(position));
                StaggeredGridLayoutManager testlayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
                recy_xz_shi.setLayoutManager(testlayoutManager);
                recy_xz_shi.setAdapter(adapter_xsgd);
                recy_xz_shi.setNestedScrollingEnabled(false);

                adapter_xsgd.setOnItemClickLitener(new OnItemClickLitener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onItemClick(View view, int position1, String name1) {
                        adapter_xsgd.setSelection(position1);
                        adapter_xsgd.notifyDataSetChanged();

                        relat_xz_shi_wxz.setVisibility(View.GONE);
                        relat_xz_shi.setVisibility(View.VISIBLE);
                        tv_diqu_shi.setText(name1);
                        tv_diqu_shi.setTextColor(getResources().getColor(R.color.zhuti));
                        liner_qu.setVisibility(View.VISIBLE);
                        relat_xz_qu_no.setVisibility(View.VISIBLE);
                        relat_xz_qu.setVisibility(View.GONE);
                        tv_diqu_qu.setText("请选择");
                        tv_diqu_qu.setTextColor(getResources().getColor(R.color.tv_222));

                        // Example: picking the first city of the third province reads
                        // cities.get(2).get(0) for the label and cities_id.get(2).get(0) for the
                        // city filter.
                        tv_diqu_all.setText(cities.get(position).get(position1));
                        recy_all.setVisibility(View.GONE);
                        recy_xz_shi.setVisibility(View.GONE);
                        recy_xz_qu.setVisibility(View.VISIBLE);
                        city = cities_id.get(position).get(position1);
                        district = "";
                        // District names and py values come from the same (position, position1)
                        // pair as the chosen city.
                        Adapter_Diqu_qu diqu_qu = new Adapter_Diqu_qu(getContext(), area.get(position).get(position1), area_py.get(position).get(position1));
                        StaggeredGridLayoutManager testlayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
                        recy_xz_qu.setLayoutManager(testlayoutManager);
                        recy_xz_qu.setAdapter(diqu_qu);
                        recy_xz_qu.setNestedScrollingEnabled(false);

                        diqu_qu.setOnItemClickLitener(new OnItemClickLitener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onItemClick(View view, int position2, String name2) {
                                diqu_qu.setSelection(position2);
                                diqu_qu.notifyDataSetChanged();

                                relat_xz_qu_no.setVisibility(View.GONE);
                                relat_xz_qu.setVisibility(View.VISIBLE);
                                tv_diqu_qu.setText(name2);
                                tv_diqu_qu.setTextColor(getResources().getColor(R.color.zhuti));
                                // The district id is looked up with all three captured indexes,
                                // keeping it aligned with the name shown on the next line.
                                district = area_id.get(position).get(position1).get(position2);
                                tv_diqu_all.setText(area.get(position).get(position1).get(position2));
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        });
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Reset restores only the visible layout; province, city, district and the tv_diqu_all
        // label keep the values picked last.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_diqu.setText("请选择省");
                tv_diqu.setTextColor(getResources().getColor(R.color.tv_222));
                liner_qu.setVisibility(View.GONE);
                linner_shi.setVisibility(View.GONE);
                relat_xz.setVisibility(View.GONE);

                recy_all.setVisibility(View.VISIBLE);
                recy_xz_shi.setVisibility(View.GONE);
                recy_xz_qu.setVisibility(View.GONE);
            }
        });
        // Same reload sequence as the other dialogs, now sending the picked region ids.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                listZhaopinBeans.clear();
                adapte_zhaopin.notifyDataSetChanged();
                page=1;
                ListData(getActivity());
                alertDialog.dismiss();

            }
        });
    }

    /**
     * Runs on the loader thread. Each array element is written back to a string and mapped with
     * Gson. Entries are appended to provinceList in array order, even when mapping throws.
     */
    private void parseData(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            ProvinceBean provinceBean = null;
            try {
                provinceBean = new Gson().fromJson(String.valueOf(jsonArray.get(i)), ProvinceBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            provinceList.add(provinceBean);
        }
        // 添加省份
        for (int i = 0; i < provinceList.size(); i++) {
            List<String> CityList = new ArrayList<>();
            List<String> CityList_py = new ArrayList<>();
            List<String> CityList_id = new ArrayList<>();
            List<List<String>> Province_AreaList = new ArrayList<>();
            List<List<String>> Province_AreaList_py = new ArrayList<>();
            List<List<String>> Province_AreaList_id = new ArrayList<>();
            // 城市
            for (int j = 0; j < provinceList.get(i).getAttr().size(); j++) {
                String cityName = provinceList.get(i).getAttr().get(j).getName();
                // Ids are turned into strings here because the filter fields and the request
                // parameters hold strings.
                String cityName_id = provinceList.get(i).getAttr().get(j).getId() + "";
                String cityName_py = provinceList.get(i).getAttr().get(j).getPy();
                CityList_id.add(cityName_id);
                CityList.add(cityName);
                CityList_py.add(cityName_py);
                // 地区
                List<String> city_AreaList = new ArrayList<>();//该城市对应地区所有数据
                List<String> city_AreaList_py = new ArrayList<>();//该城市对应地区所有数据
                List<String> city_AreaList_id = new ArrayList<>();//该城市对应地区所有数据

                // Collects the city's districts in order, keeping name, py value and id at the
                // same index k.
                for (int k = 0; k < provinceList.get(i).getAttr().get(j).getAttr().size(); k++) {
                    String AreaName = provinceList.get(i).getAttr().get(j).getAttr().get(k).getName();
                    String AreaName_py = provinceList.get(i).getAttr().get(j).getAttr().get(k).getPy();
                    String AreaName_id = provinceList.get(i).getAttr().get(j).getAttr().get(k).getId() + "";
                    city_AreaList.add(AreaName);
                    city_AreaList_py.add(AreaName_py);
                    city_AreaList_id.add(AreaName_id);
                }
                // Copies of the city's district lists are added, one per city, so index j in the
                // province's area lists matches index j in its city lists.
                List<String> city_AreaList1 = new ArrayList<>();
                city_AreaList1.addAll(city_AreaList);
                Province_AreaList.add(city_AreaList1);//添加该省所有地区数据

                List<String> city_AreaList_py1 = new ArrayList<>();
                city_AreaList_py1.addAll(city_AreaList_py);
                Province_AreaList_py.add(city_AreaList_py1);

                List<String> city_AreaList_id1 = new ArrayList<>();
                city_AreaList_id1.addAll(city_AreaList_id);
                Province_AreaList_id.add(city_AreaList_id1);
            }
            cities_id.add(CityList_id);
            cities.add(CityList);
            cities_py.add(CityList_py);
            area.add(Province_AreaList);
            area_py.add(Province_AreaList_py);
            area_id.add(Province_AreaList_id);


            provinces.add(provinceList.get(i).getName());
            provinces_py.add(provinceList.get(i).getPy());
            provinces_id.add(provinceList.get(i).getId() + "");
        }
    }

    //banner
    public void Banner(Activity activity) {

        // Each request owns its own loading dialog, and both callbacks dismiss it.
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", 3);
        LogUtil.e("AAA", "params----" + params);
        OkHttpUtils.sendRequest("https://backend.example/index/Index/banner", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // The result is handed to the UI thread before any view is touched or any toast is
                // shown.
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
                        LogUtil.e("AAA", "轮播======" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // A "code" of "1" marks success; any other code shows the server's
                            // msg. A JSONException is only printed, and the dialog has already
                            // been dismissed by then.
                            if (code.equals("1")) {
                                Banner banner1 = new Gson().fromJson(response, Banner.class);
                                if (banner1.getData().size() != 0) {
                                    // The banner data is appended, and each entry's pic path is
                                    // prefixed with the backend base address to form the image
                                    // URLs passed to the carousel.
                                    bannerList.addAll(banner1.getData());
                                    List<String> bannerUrl = new ArrayList<>();
                                    for (int i = 0; i < bannerList.size(); i++) {
                                        bannerUrl.add("https://backend.example/" + bannerList.get(i).getPic());
                                    }
                                    banner.initBanner(bannerUrl, false, bannerList)
                                            .addPageMargin(20, 12)
                                            .addPointMargin(6)
                                            .addStartTimer(8)
                                            .addPointBottom(7)
                                            .addRoundCorners(12)
                                            .finishConfig()
                                            .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                                                @Override
                                                public void onBannerClick(int position) {
                                                    // A weixiu_id of "0" means the banner links nowhere;
                                                    // any other value opens the detail screen with that
                                                    // id.
                                                    if (!bannerList.get(position).getWeixiu_id().equals("0")) {
                                                        Intent intent = new Intent(getContext(), Acvity_zhaopin_xq.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("id", bannerList.get(position).getWeixiu_id());
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                        LogUtil.e("AAA", "轮播======" + bannerList.get(position).getWeixiu_id());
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

    //工种
    public void Gongzhong(Activity activity) {
        // Takes no parameters. Results are appended to GongZhong without notifying any adapter,
        // because the trade dialog builds its adapter from this list when it opens.
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        OkHttpUtils.sendRequest("https://backend.example/index/Zhaopin/zhaopin_gonzhong", params, new OkHttpUtils.MyCallBack() {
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
                        LogUtil.e("AAA", "登录response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                GongzhonghBean gongzhonghBean = new Gson().fromJson(response, GongzhonghBean.class);
                                GongZhong.addAll(gongzhonghBean.getData());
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

    //列表数据
    public void ListData(Activity activity) {
        // Sends the current filter fields and page; search is always empty here and status is
        // always 1.
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("gonzhong_id", gongzhong_id);
        params.put("salary_start", xz_min);
        params.put("salary_end", xz_max);
        params.put("search", "");
        params.put("status", 1);
        params.put("page", page);

        LogUtil.e("AAA", "列表params======" + params);
        OkHttpUtils.sendRequest("https://backend.example/index/Zhaopin/zhaopin_list", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                        // Rolls back a failed load-more so the same page is asked for again next
                        // time. Example: a failure while fetching page 3 sets page back to 2, and
                        // the next pull requests 3. Page 1 is never decremented.
                        if (page > 1) {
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
                        LogUtil.e("AAA", "登录response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                ListZhaopinBean listZhaopinBean = new Gson().fromJson(response, ListZhaopinBean.class);
                                // all_page 0 shows the empty-state view; any other value hides it.
                                // The page's items are then appended and the adapter notified.
                                if (listZhaopinBean.getData().getAll_page() == 0) {
                                    linner_no.setVisibility(View.VISIBLE);
                                } else {
                                    linner_no.setVisibility(View.GONE);

                                }
                                listZhaopinBeans.addAll(listZhaopinBean.getData().getList());
                                adapte_zhaopin.notifyDataSetChanged();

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

    //薪资筛选
    public void xinzhi(Activity activity) {
        // Takes no parameters. The salary dialog builds its adapter from Xinzi when it opens, so
        // no notify call is needed here.
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        OkHttpUtils.sendRequest("https://backend.example/index/Zhaopin/zhaopin_price", params, new OkHttpUtils.MyCallBack() {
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
                        LogUtil.e("AAA", "登录response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                XinziBean xinziBean = new Gson().fromJson(response, XinziBean.class);
                                // Wraps the server's options between an unlimited entry and a
                                // custom entry, so the custom option is always last in the grid.
                                Xinzi.add(new XinziBean.DataBean("不限"));
                                Xinzi.addAll(xinziBean.getData());
                                Xinzi.add(new XinziBean.DataBean("自定义"));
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
     * Login prompt shown by the publish button when there is no token; confirming opens the login
     * screen and closes the prompt.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.TransparentDialog);
        View view1 = View.inflate(getContext(), R.layout.dialog_tcdl, null);
        builder.setView(view1);
        builder.setCancelable(true);
        RelativeLayout btn_qx = view1.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = view1.findViewById(R.id.btn_sure);
        //去登录
        TextView tv_title = view1.findViewById(R.id.tv_title);
        tv_title.setText("您还没有登录，确定去登录？");
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        //点击取消
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        //点击确定
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), Loging_Mian.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Runs on the main thread, so it may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging event) {

        // After a login event the token is read again and the publish listener re-attached with
        // the same logic as in btn, so the button now sees the new token.
        if (event.getType().equals("立即登陆")) {
            //去发布招聘
            sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            tv_fbzp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (token.equals("")) {
                        //去登录
                        dialog();
                    } else {
                        Intent intent = new Intent(getContext(), Acvity_zhaopin_add.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", "");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
        // A deletion event reloads the list from page 1 with the current filters, clearing first
        // because ListData appends.
        if (event.getType().equals("删除招聘详细")) {
            listZhaopinBeans.clear();
            adapte_zhaopin.notifyDataSetChanged();
            page=1;
            ListData(getActivity());
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
