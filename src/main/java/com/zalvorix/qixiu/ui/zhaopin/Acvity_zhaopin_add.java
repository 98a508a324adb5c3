/*
 * Collects a form with a title, salary range, contact and region fields and sends it as a
 * multipart POST, optionally prefilled from an existing record. onCreate starts a background parse
 * of the bundled province.json into parallel name, pinyin and id lists. It then reads the "id"
 * extra and the saved token, seeds the two option grids, and requests the GongZhong list; when
 * that succeeds and id is non-empty, zhaopin_detail fetches the record and fills the views. The
 * region dialog, the GongZhong dialog, the two grids and the range bar store their choices in
 * string fields that Add_zhaopin reads at submit time. Submission passes through a confirm dialog,
 * and a code of "1" finishes the activity and posts an EventLoging on EventBus.
 */
package com.zalvorix.qixiu.ui.zhaopin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.adapter.Adapter_Diqu;
import com.zalvorix.qixiu.adapter.Adapter_Diqu_qu;
import com.zalvorix.qixiu.adapter.Adapter_Diqu_shi;
import com.zalvorix.qixiu.adapter.Adapter_GongZhong;
import com.zalvorix.qixiu.adapter.Adapter_Jinyan_Add;
import com.zalvorix.qixiu.adapter.Adapter_Xinzi_Add;
import com.zalvorix.qixiu.adapter.OnItemClickLitener;
import com.zalvorix.qixiu.bean.Bean;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.bean.GongzhonghBean;
import com.zalvorix.qixiu.bean.ProvinceBean;
import com.zalvorix.qixiu.bean.XqBean;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.GetJsonDataUtil;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;
import com.zalvorix.qixiu.uitls.ToastUtils;
import com.zalvorix.qixiu.uitls.bar.DoubleHeadedDragonBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Acvity_zhaopin_add extends BaseActivity {
    /**
     * Inputs whose current text is read directly in Add_zhaopin; nothing is cached from them
     * before submit.
     */
    private EditText edit_title, edit_xz_min, edit_xz_max, edit_ssbm, edit_liangdian, edit_zhize, edit_lxr, edit_lx_phone, edit_addes;
    private RelativeLayout relat_gonghzhong, relat_dqxz, relat_gongzuo, relat_back;
    private TextView tv_dizhi, tv_gongzhong, tv_title, tv_star, tv_end, tv_sure;
    private RecyclerView recy_gzjy, recy_zylx;
    /**
     * Options for the recy_zylx grid; the order set in onCreate puts "不限" at index 0, and the
     * click handler maps that entry to an empty string.
     */
    private List<Bean> beans = new ArrayList<>();
    /**
     * Options for the recy_gzjy grid; zhaopin_detail selects entries by index (0 for "不限", 1 for
     * "自定义"), so the order added in onCreate must be kept.
     */
    private List<Bean> beans_jy = new ArrayList<>();
    private Adapter_Xinzi_Add adapter_xinzi_add;
    private Adapter_Jinyan_Add adapter_jinyan_add;
    /**
     * Beans parsed from province.json on the background thread started by loadProvinceData;
     * parseData flattens them into the lists below.
     */
    private List<ProvinceBean> provinceList = new ArrayList<>();
    private Adapter_GongZhong adapterGongZhong;
    /**
     * Parallel lists: provinces, provinces_id and provinces_py share one index per province; the
     * nested city and area lists add one index level per city and per district, matching the
     * adapter positions in dialog_dqxz.
     */
    private List<String> provinces = new ArrayList<>();
    private List<String> provinces_id = new ArrayList<>();
    private List<String> provinces_py = new ArrayList<>();
    private List<List<String>> cities = new ArrayList<>();
    private List<List<String>> cities_py = new ArrayList<>();
    private List<List<String>> cities_id = new ArrayList<>();
    private List<List<List<String>>> area = new ArrayList<List<List<String>>>();
    private List<List<List<String>>> area_py = new ArrayList<List<List<String>>>();
    private List<List<List<String>>> area_id = new ArrayList<List<List<String>>>();
    /**
     * Entries returned by the Gongzhong request; setSelet flags on these shared objects carry the
     * selection across dialog openings and from the zhaopin_detail prefill.
     */
    private List<GongzhonghBean.DataBean> GongZhong = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    /**
     * Values sent by Add_zhaopin, where an empty string means nothing chosen; id comes from the
     * launching intent, and a non-empty id triggers the prefill and is sent back unchanged on
     * submit.
     */
    private String  ZhiyeLeixing = "", JinyanMax = "", JinyanMin = "", gongzhong_id = "",
            province = "", city = "", district = "",id="",token,gz_name="";
    /**
     * Range bar shown only for the "自定义" option; its max is set to 20 each time it is configured.
     */
    private DoubleHeadedDragonBar bar1;
    /**
     * Region display names, concatenated without separators into tv_dizhi when the region dialog
     * is confirmed.
     */
    private String dizhi_sheng = "", dizhi_shi = "", dizhi_qu = "";
    private Toolbar toolbar;
    private String jingyan="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_zhaopin_add);
        // Returns at once; the JSON is parsed on its own thread while the rest of onCreate
        // continues.
        loadProvinceData();//加载城市 数据
        // Requires the launching intent to carry an extras bundle.
        id=getIntent().getExtras().getString("id");
        // The token defaults to an empty string when the "isloading" preferences have none saved.
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // Index 0 must stay "不限", because the click handler treats that name as "no value" and
        // submits an empty worker_leixing.
        beans.add(new Bean("不限"));
        beans.add(new Bean("全职"));
        beans.add(new Bean("兼职"));
        // Index 0 ("不限") and index 1 ("自定义") are addressed by number in zhaopin_detail.
        beans_jy.add(new Bean("不限"));
        beans_jy.add(new Bean("自定义"));
        // Starts the GongZhong request; its success path can chain into zhaopin_detail, which
        // writes into the views that findID assigns below.
        Gongzhong(Acvity_zhaopin_add.this);
        findID();
        btn();
    }

    /**
     * Binds the views, applies the status bar gradient, and wires the two option grids whose
     * callbacks update ZhiyeLeixing, JinyanMin and JinyanMax.
     */
    private void findID() {
        tv_dizhi = findViewById(R.id.tv_dizhi);
        tv_gongzhong = findViewById(R.id.tv_gongzhong);
        tv_sure = findViewById(R.id.tv_sure);

        edit_addes = findViewById(R.id.edit_addes);
        edit_lx_phone = findViewById(R.id.edit_lx_phone);
        edit_lxr = findViewById(R.id.edit_lxr);
        edit_zhize = findViewById(R.id.edit_zhize);
        edit_liangdian = findViewById(R.id.edit_liangdian);
        edit_ssbm = findViewById(R.id.edit_ssbm);
        edit_xz_max = findViewById(R.id.edit_xz_max);
        edit_xz_min = findViewById(R.id.edit_xz_min);
        edit_title = findViewById(R.id.edit_title);
        relat_gonghzhong = findViewById(R.id.relat_gonghzhong);
        relat_gongzuo = findViewById(R.id.relat_gongzuo);
        relat_dqxz = findViewById(R.id.relat_dqxz);
        tv_end = findViewById(R.id.tv_end);
        tv_star = findViewById(R.id.tv_star);
        bar1 = findViewById(R.id.bar1);
        recy_gzjy = findViewById(R.id.recy_gzjy);
        recy_zylx = findViewById(R.id.recy_zylx);

        toolbar=findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(Acvity_zhaopin_add.this,toolbar);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加");
        // ZhiyeLeixing is passed by value and is an empty string at this point; later changes to
        // the field do not reach the adapter, so the selection shown relies on the Bean check
        // flags instead.
        adapter_xinzi_add = new Adapter_Xinzi_Add(Acvity_zhaopin_add.this, beans,ZhiyeLeixing);
        // Three columns, so the three options in beans fill a single row.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recy_zylx.setLayoutManager(gridLayoutManager);
        recy_zylx.setAdapter(adapter_xinzi_add);
        // Leaves scrolling to the enclosing layout so the grid scrolls with the rest of the form.
        recy_zylx.setNestedScrollingEnabled(false);
        adapter_xinzi_add.setCallBackListener(new Adapter_Xinzi_Add.CallBackListener() {
            @Override
            public void onChekdClickListener(int position, String name) {
                // "不限" becomes an empty value; any other name is stored as is, for example "全职" is
                // submitted as worker_leixing "全职".
                if(name.equals("不限")){
                    ZhiyeLeixing="";
                }else {
                    ZhiyeLeixing=name;
                }
                // Single selection: every flag is cleared and only the clicked position is set;
                // clicking position 2 leaves the flags as false, false, true.
                for (int i = 0; i < beans.size(); i++) {
                    beans.get(i).setCheck(false);
                    beans.get(position).setCheck(true);
                    adapter_xinzi_add.notifyDataSetChanged();
                }
            }
        });

        // JinyanMin and JinyanMax are passed as their current empty values; updates from the range
        // bar go only to the fields.
        adapter_jinyan_add = new Adapter_Jinyan_Add(Acvity_zhaopin_add.this, beans_jy,JinyanMin,JinyanMax);
        StaggeredGridLayoutManager
                gridLayoutManager1 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recy_gzjy.setLayoutManager(gridLayoutManager1);
        recy_gzjy.setAdapter(adapter_jinyan_add);
        recy_gzjy.setNestedScrollingEnabled(false);
        adapter_jinyan_add.setCallBackListener(new Adapter_Jinyan_Add.CallBackListener() {
            @Override
            public void onChekdClickListener(int position,String jingyan) {
                for (int i = 0; i < beans_jy.size(); i++) {
                    beans_jy.get(i).setCheck(false);
                    beans_jy.get(position).setCheck(true);
                    adapter_jinyan_add.notifyDataSetChanged();
                }
                // Choosing "自定义" shows the range bar and installs a fresh callback each time; any
                // other option clears the range.
                if(jingyan.equals("自定义")){
                    relat_gongzuo.setVisibility(View.VISIBLE);
                    bar1.setMax(20);
                    bar1.setCallBack(new DoubleHeadedDragonBar.DhdBarCallBack() {
                        @Override
                        public String getMinMaxString(int Min, int Max) {
                            tv_star.setText(Min + "");
                            tv_end.setText("-" + Max);
                            return Min + "~" + Max;
                        }

                        @Override
                        public void onEndTouch(float Min, float Max) {
                            int Min_i = (int) Min;
                            int Max_i = (int) Max;
                            tv_star.setText(Min_i + "年");
                            tv_end.setText("-" + Max_i + "年");
                            JinyanMin = Min_i + "";
                            JinyanMax = Max_i + "";
                        }
                    });
                }else {
                    // With no custom range, both experience values are sent as empty strings and
                    // the bar is hidden.
                    JinyanMin = "";
                    JinyanMax = "";
                    relat_gongzuo.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Wires the back button, the two picker dialogs and the submit button.
     */
    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Acvity_zhaopin_add.this.finish();
            }
        });

        relat_dqxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Region ids are cleared each time the dialog opens, so only ids picked in the
                // latest dialog are submitted; the display names in dizhi_sheng, dizhi_shi and
                // dizhi_qu are not cleared here.
                province = "";
                city = "";
                district = "";
                dialog_dqxz();
            }
        });
        relat_gonghzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_gzxz();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission always goes through the confirmation dialog first.
                dialog();
            }
        });
    }

    /**
     * Cascading region picker: one RecyclerView each for provinces, cities and districts, with
     * only one visible at a time, plus header tabs that switch between them. Each pick fills the
     * next list from the parallel lists and records the id and name at that level.
     */
    private void dialog_dqxz() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Acvity_zhaopin_add.this, R.style.TransparentDialog);
        final View sonView = View.inflate(Acvity_zhaopin_add.this, R.layout.dialog_dzxz, null);
        builder.setView(sonView);
        builder.setCancelable(true); // 允许点击屏幕或物理返回键关闭对话框
        final RecyclerView recy_all = sonView.findViewById(R.id.recy_all);
        final RecyclerView recy_xz_shi = sonView.findViewById(R.id.recy_xz_shi);
        final RecyclerView recy_xz_qu = sonView.findViewById(R.id.recy_xz_qu);
        final TextView tv_sure_dialog = sonView.findViewById(R.id.tv_sure);
        final TextView tv_cz_dialog = sonView.findViewById(R.id.tv_cz);

        final LinearLayout linner_sheng = sonView.findViewById(R.id.linner_sheng);
        final TextView tv_diqu = sonView.findViewById(R.id.tv_diqu);
        final RelativeLayout relat_xz = sonView.findViewById(R.id.relat_xz);
        // Initial state: the province header shows a prompt, and the area showing the chosen
        // province stays hidden until a pick.
        tv_diqu.setText("请选择省");
        relat_xz.setVisibility(View.GONE);

        final LinearLayout linner_shi = sonView.findViewById(R.id.linner_shi);
        final RelativeLayout relat_xz_shi_wxz = sonView.findViewById(R.id.relat_xz_shi_wxz);
        final RelativeLayout relat_xz_shi = sonView.findViewById(R.id.relat_xz_shi);
        final TextView tv_diqu_shi = sonView.findViewById(R.id.tv_diqu_shi);
        final LinearLayout liner_qu = sonView.findViewById(R.id.liner_qu);
        final RelativeLayout relat_xz_qu_no = sonView.findViewById(R.id.relat_xz_qu_no);
        final RelativeLayout relat_xz_qu = sonView.findViewById(R.id.relat_xz_qu);
        final TextView tv_diqu_qu = sonView.findViewById(R.id.tv_diqu_qu);
        final AlertDialog dialog_xz = builder.create();
        // The window width is widened to full screen right after the dialog is shown.
        dialog_xz.show();
        Window window = dialog_xz.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        window.setAttributes(lp);
        // Each header tab shows its own list and hides the other two; the active tab gets the
        // tv_222 color and the others get zhuti.
        linner_sheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
                recy_all.setVisibility(View.GONE);
                recy_xz_shi.setVisibility(View.GONE);
                recy_xz_qu.setVisibility(View.VISIBLE);
                tv_diqu.setTextColor(getResources().getColor(R.color.zhuti));
                tv_diqu_shi.setTextColor(getResources().getColor(R.color.zhuti));
                tv_diqu_qu.setTextColor(getResources().getColor(R.color.tv_222));
            }
        });
        // Reads provinces and provinces_py as filled by parseData; the positions it reports index
        // every parallel list.
        final Adapter_Diqu adapter_xsgds = new Adapter_Diqu(Acvity_zhaopin_add.this, provinces, provinces_py);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_all.setLayoutManager(gridLayoutManager);
        recy_all.setAdapter(adapter_xsgds);
        recy_all.setNestedScrollingEnabled(false);
        adapter_xsgds.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, final int position, String name) {
                adapter_xsgds.setSelection(position);
                adapter_xsgds.notifyDataSetChanged();
                recy_all.setVisibility(View.GONE);
                recy_xz_shi.setVisibility(View.VISIBLE);
                recy_xz_qu.setVisibility(View.GONE);
                relat_xz.setVisibility(View.VISIBLE);
                tv_diqu.setText(name);
                tv_diqu.setTextColor(getResources().getColor(R.color.zhuti));
                linner_shi.setVisibility(View.VISIBLE);
                relat_xz_shi_wxz.setVisibility(View.VISIBLE);
                relat_xz_shi.setVisibility(View.GONE);
                liner_qu.setVisibility(View.GONE);
                tv_diqu_shi.setTextColor(getResources().getColor(R.color.tv_222));
                tv_diqu_shi.setText("请选择市");
                province = provinces_id.get(position);
                dizhi_sheng = provinces.get(position);
                // Resetting the lower levels keeps a city or district from a previously chosen
                // province from being submitted with the new one.
                city = "";
                district = "";
                dizhi_shi = "";
                dizhi_qu = "";
                // A new city adapter is built on every province pick, so any earlier city
                // selection highlight is discarded.
                final Adapter_Diqu_shi adapter_xsgd = new Adapter_Diqu_shi(Acvity_zhaopin_add.this, cities.get(position), cities_py.get(position));
                StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                recy_xz_shi.setLayoutManager(gridLayoutManager);
                recy_xz_shi.setAdapter(adapter_xsgd);
                recy_xz_shi.setNestedScrollingEnabled(false);
                adapter_xsgd.setOnItemClickLitener(new OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, final int position2, String name) {
                        adapter_xsgd.setSelection(position2);
                        adapter_xsgd.notifyDataSetChanged();
                        relat_xz_shi_wxz.setVisibility(View.GONE);
                        relat_xz_shi.setVisibility(View.VISIBLE);
                        tv_diqu_shi.setText(name);
                        tv_diqu_shi.setTextColor(getResources().getColor(R.color.zhuti));

                        liner_qu.setVisibility(View.VISIBLE);
                        relat_xz_qu_no.setVisibility(View.VISIBLE);
                        relat_xz_qu.setVisibility(View.GONE);
                        tv_diqu_qu.setText("请选择");
                        tv_diqu_qu.setTextColor(getResources().getColor(R.color.tv_222));
                        recy_all.setVisibility(View.GONE);
                        recy_xz_shi.setVisibility(View.GONE);
                        recy_xz_qu.setVisibility(View.VISIBLE);
                        // For province 0 and city 1 this stores cities_id.get(0).get(1) and clears
                        // the district, which must be picked again.
                        city = cities_id.get(position).get(position2);
                        dizhi_shi = cities.get(position).get(position2);
                        district = "";
                        dizhi_qu = "";
                        // The district list for this city is area.get(position).get(position2),
                        // shown in a fresh adapter.
                        final Adapter_Diqu_qu diqu_qu = new Adapter_Diqu_qu(Acvity_zhaopin_add.this, area.get(position).get(position2), area_py.get(position).get(position2));
                        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                        recy_xz_qu.setLayoutManager(gridLayoutManager);
                        recy_xz_qu.setAdapter(diqu_qu);
                        recy_xz_qu.setNestedScrollingEnabled(false);
                        diqu_qu.setOnItemClickLitener(new OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, final int position3, String name) {
                                diqu_qu.setSelection(position3);
                                diqu_qu.notifyDataSetChanged();
                                relat_xz_qu_no.setVisibility(View.GONE);
                                relat_xz_qu.setVisibility(View.VISIBLE);
                                tv_diqu_qu.setText(name);
                                tv_diqu_qu.setTextColor(getResources().getColor(R.color.zhuti));
                                // Three indexes select the id: province 0, city 1, district 2
                                // gives area_id.get(0).get(1).get(2).
                                district = area_id.get(position).get(position2).get(position3);
                                dizhi_qu = area.get(position).get(position2).get(position3);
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

        // Reset only restores the header and list visibility; the chosen ids and names stay until
        // another pick overwrites them.
        tv_cz_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // The names are joined with no separator, so province "A", city "B" and district "C"
        // display as "ABC"; levels never picked contribute empty strings.
        tv_sure_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_dizhi.setText(dizhi_sheng + dizhi_shi + dizhi_qu);
                dialog_xz.dismiss();
            }
        });
    }

    /**
     * Reads the asset through GetJsonDataUtil on a new thread and hands its "data" array to
     * parseData; a JSONException is printed and leaves the lists unfilled.
     */
    private void loadProvinceData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String JsonData = GetJsonDataUtil.getJson(Acvity_zhaopin_add.this, "province.json");//获取json文件数据
                try {
                    JSONObject jsonObject = new JSONObject(JsonData);
                    JSONArray jsonBean = jsonObject.getJSONArray("data");
                    parseData(jsonBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }

    //Gson 解析
    private void parseData(JSONArray data) {
        // Each element is turned back into a string and parsed by Gson into a ProvinceBean, then
        // appended to provinceList.
        ProvinceBean provinceBean;
        for (int i = 0; i < data.length(); i++) {
            provinceBean = null;
            try {
                provinceBean = new Gson().fromJson(String.valueOf(data.get(i)), ProvinceBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            provinceList.add(provinceBean);//添加省
        }
        // For province j this appends exactly one entry to every top-level list, so index j refers
        // to the same province in provinces, provinces_id, cities, area and the rest.
        for (int j = 0; j < provinceList.size(); j++) {
            List<String> cities_id_content = new ArrayList<String>();//该省所有城市id
            List<String> cities_py_content = new ArrayList<String>();//该省所有城市拼音
            List<String> cities_content = new ArrayList<String>();
            List<List<String>> area_content = new ArrayList<List<String>>();//该省的所有地区
            List<List<String>> area_py_content = new ArrayList<List<String>>();
            List<List<String>> area_id_content = new ArrayList<List<String>>();
            for (int i = 0; i < provinceList.get(j).getAttr().size(); i++) {
                String cityName = provinceList.get(j).getAttr().get(i).getName();//获取单个城市名字
                // Ids are converted to strings with + "" because they are later sent as form text.
                String city_id = provinceList.get(j).getAttr().get(i).getId() + "";//获取单个城市id
                String py = provinceList.get(j).getAttr().get(i).getPy();//获取单个城市名字的拼音
                cities_id_content.add(city_id);
                cities_content.add(cityName);
                cities_py_content.add(py);
                List<String> areaArray_content = new ArrayList<>();//获取单个城市的所有地区
                List<String> areaArray_py = new ArrayList<>();//获取单个城市的所有地区拼音
                List<String> areaArray_id = new ArrayList<>();//获取单个城市的所有地区ID
                for (int d = 0; d < provinceList.get(j).getAttr().get(i).getAttr().size(); d++) {//该城市对应地区所有数据
                    String areaName = provinceList.get(j).getAttr().get(i).getAttr().get(d).getName();//该城市对应地区的名字
                    String areaPy = provinceList.get(j).getAttr().get(i).getAttr().get(d).getPy();//该城市对应地区的名字的拼音
                    String areaId = provinceList.get(j).getAttr().get(i).getAttr().get(d).getId() + "";//该城市对应地区的id
                    areaArray_content.add(areaName);
                    areaArray_py.add(areaPy);
                    areaArray_id.add(areaId);
                }
                // Each city gets its own copies of its district lists, added at the same city
                // index as cities_content.
                List<String> itemArray_content = new ArrayList<>();
                itemArray_content.addAll(areaArray_content);
                area_content.add(itemArray_content);
                List<String> itemArray_content_py = new ArrayList<>();
                itemArray_content_py.addAll(areaArray_py);
                area_py_content.add(itemArray_content_py);
                List<String> itemArray_content_id = new ArrayList<>();
                itemArray_content_id.addAll(areaArray_id);
                area_id_content.add(itemArray_content_id);
            }
            cities_id.add(cities_id_content);
            cities.add(cities_content);
            cities_py.add(cities_py_content);
            area.add(area_content);
            area_py.add(area_py_content);
            area_id.add(area_id_content);
            // The province name, pinyin and id are added after its nested lists, so all the
            // parallel lists grow together and stay aligned.
            provinces.add(provinceList.get(j).getName());
            provinces_py.add(provinceList.get(j).getPy());
            provinces_id.add(provinceList.get(j).getId() + "");
        }
    }
    /**
     * Single-choice dialog over GongZhong in a three-column grid; a pick sets gongzhong_id and
     * gz_name, and confirming writes gz_name into tv_gongzhong.
     */
    private void dialog_gzxz() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Acvity_zhaopin_add.this, R.style.TransparentDialog);
        final View sonView = View.inflate(Acvity_zhaopin_add.this, R.layout.dialog_gzxz, null);
        builder.setView(sonView);
        builder.setCancelable(true); // 允许点击屏幕或物理返回键关闭对话框
        final RecyclerView recy_all = sonView.findViewById(R.id.recy_all);
        final TextView tv_sure_dialog = sonView.findViewById(R.id.tv_sure);
        final TextView tv_cz_dialog = sonView.findViewById(R.id.tv_cz);
        final AlertDialog dialog_xz = builder.create();
        dialog_xz.show();
        Window window = dialog_xz.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        window.setAttributes(lp);
        // A new adapter is built on each opening but over the same GongZhong objects, so selection
        // flags, including those set by zhaopin_detail, persist between openings.
        adapterGongZhong = new Adapter_GongZhong(Acvity_zhaopin_add.this, GongZhong);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recy_all.setLayoutManager(gridLayoutManager);
        recy_all.setAdapter(adapterGongZhong);
        recy_all.setNestedScrollingEnabled(false);
        adapterGongZhong.setCallBackListener(new Adapter_GongZhong.CallBackListener() {
            @Override
            public void onChekdClickListener(int position, String id,String name) {
                // Clears every flag and sets the clicked one; gongzhong_id and gz_name take the id
                // and name passed in by the adapter.
                for (int i = 0; i < GongZhong.size(); i++) {
                    GongZhong.get(i).setSelet(false);
                    GongZhong.get(position).setSelet(true);
                    gongzhong_id = id;
                    adapterGongZhong.notifyDataSetChanged();
                    gz_name=name;
                }
            }
        });
        tv_cz_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears all flags, empties gongzhong_id and puts the prompt text in
                // gz_name; with an empty GongZhong list the body never runs and both values stay
                // as they were.
                for (int i = 0; i < GongZhong.size(); i++) {
                    GongZhong.get(i).setSelet(false);
                    gongzhong_id = "";
                    gz_name="请选择职位工种";
                    adapterGongZhong.notifyDataSetChanged();
                }
            }
        });
        tv_sure_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows whatever gz_name holds; before any pick or reset that is its initial empty
                // string.
                tv_gongzhong.setText(gz_name);
                dialog_xz.dismiss();
            }
        });
    }

    /**
     * Confirmation dialog built from dialog_tcdl; cancel only dismisses it, and confirm calls
     * Add_zhaopin before dismissing.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Acvity_zhaopin_add.this, R.style.TransparentDialog);
        final View sonView = View.inflate(Acvity_zhaopin_add.this, R.layout.dialog_tcdl, null);
        builder.setView(sonView);
        builder.setCancelable(true); // 允许点击屏幕或物理返回键关闭对话框
        TextView tv_title = sonView.findViewById(R.id.tv_title);
        RelativeLayout btn_qx = sonView.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = sonView.findViewById(R.id.btn_sure);
        tv_title.setText("确定提交?");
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
                // Logs the duty text before it is submitted.
                LogUtil.e("AAA","edit_zhize======="+edit_zhize.getText().toString());
                Add_zhaopin(Acvity_zhaopin_add.this);
                dialog.dismiss();
            }
        });
    }
    /**
     * Requests the GongZhong list with no parameters and shows a LoadingDialog until a reply
     * arrives. Both outcomes run on the UI thread through runOnUiThread and dismiss the loader
     * there.
     */
    public void Gongzhong(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        final OkHttpUtils.MyCallBack callBack = new OkHttpUtils.MyCallBack() {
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
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            // The code is compared as the string "1"; any other value shows msg as
                            // a failure.
                            if (code.equals("1")) {
                                GongzhonghBean data = new Gson().fromJson(response, GongzhonghBean.class);
                                // Entries are appended, not replaced, so each successful call adds
                                // to whatever the list already holds.
                                GongZhong.addAll(data.getData());
                                // The record is fetched only after GongZhong is filled, so the
                                // prefill can find and flag the matching entry by name.
                                if(!id.equals("")){
                                    zhaopin_detail(Acvity_zhaopin_add.this);
                                }
                            } else {
                                IOSToast.showFail(activity, msg);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed; the loader has already been
                            // dismissed above.
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        OkHttpUtils.sendRequest("https://api.host.example/index/Zhaopin/zhaopin_gonzhong", params, callBack);

    }

    /**
     * Fetches the record for id and, on code "1", parses it into XqBean and copies every field
     * into the views and into the state fields used on submit.
     */
    private void zhaopin_detail(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        LogUtil.e("AAA", "params===" + params);
        final OkHttpUtils.MyCallBack callBack = new OkHttpUtils.MyCallBack() {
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
                        try {
                            JSONObject object = new JSONObject(response);
                            LogUtil.e("AAA", "response===" + response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            if (code.equals("1")) {
                                XqBean data = new Gson().fromJson(response, XqBean.class);
                                edit_xz_min.setText(data.getData().getDetail().getSalary_start());
                                edit_xz_max.setText(data.getData().getDetail().getSalary_end());
                                edit_title.setText(data.getData().getDetail().getTitle());
                                // The matching beans entry is flagged by name; an empty value
                                // matches none of "不限", "全职" or "兼职", so no option appears
                                // checked.
                                ZhiyeLeixing=data.getData().getDetail().getWorker_leixing();
                                edit_ssbm.setText(data.getData().getDetail().getWorker_bumen());
                                edit_liangdian.setText(data.getData().getDetail().getWorker_liangdian());
                                edit_zhize.setText(data.getData().getDetail().getContent());
                                edit_lxr.setText(data.getData().getDetail().getContact_person());
                                edit_lx_phone.setText(data.getData().getDetail().getContact_tel());
                                edit_addes.setText(data.getData().getDetail().getAddress());
                                tv_gongzhong.setText(data.getData().getDetail().getGonzhong_name());
                                tv_dizhi.setText(data.getData().getDetail().getProvince_name()+data.getData().getDetail().getCity_name()+data.getData().getDetail().getDistrict_name());
                                // Restoring gongzhong_id lets the record be resubmitted without
                                // reopening the GongZhong dialog.
                                gongzhong_id=data.getData().getDetail().getGonzhong_id();
                                for (int i = 0; i <beans.size() ; i++) {
                                    if(beans.get(i).getName().equals(ZhiyeLeixing)){
                                        beans.get(i).setCheck(true);
                                    }
                                    adapter_xinzi_add.notifyDataSetChanged();
                                }
                                LogUtil.e("AAA","data.getData().getDetail().getGonzhong_name()======"+data.getData().getDetail().getGonzhong_name());
                                // Flags the GongZhong entry whose name equals the record's name,
                                // so the dialog opens with it selected.
                                for (int j = 0; j <GongZhong.size() ; j++) {
                                    LogUtil.e("AAA"," GongZhong.get(i).getName()======"+GongZhong.get(j).getName());
                                    LogUtil.e("AAA","data.getData().getDetail().getGonzhong_name()======"+data.getData().getDetail().getGonzhong_name());
                                    if(GongZhong.get(j).getName().equals(data.getData().getDetail().getGonzhong_name())){
                                        GongZhong.get(j).setSelet(true);
                                    }
                                }
                                // The branch taken depends only on the record's experience values,
                                // not on f: when both are empty, index 0 is checked and the bar is
                                // hidden; otherwise index 1 is checked and the bar is set up.
                                for (int f = 0; f <beans_jy.size() ; f++) {
                                    if(data.getData().getDetail().getWorker_jinyan_min().equals("")&&data.getData().getDetail().getWorker_jinyan_max().equals("")){
                                        LogUtil.e("AAA","运行不限"+f);
                                        JinyanMin="";
                                        JinyanMax="";
                                        relat_gongzuo.setVisibility(View.GONE);
                                        beans_jy.get(0).setCheck(true);
                                    }else {
                                        beans_jy.get(1).setCheck(true);

                                        data.getData().getDetail().getSalary_end();
                                        JinyanMin=data.getData().getDetail().getWorker_jinyan_min();
                                        JinyanMax=data.getData().getDetail().getWorker_jinyan_max();
                                        relat_gongzuo.setVisibility(View.VISIBLE);

                                        // Both values must be numeric text; "2" and "5" give the
                                        // labels "2年" and "5年" and set the bar ends to 2 and 5,
                                        // with no leading dash on tv_end here, unlike the drag
                                        // callbacks.
                                        int min=Integer.parseInt(JinyanMin);
                                        int max=Integer.parseInt(JinyanMax);
                                        LogUtil.e("AAA","min"+min+"max"+max);
                                        tv_star.setText(min+"年");
                                        tv_end.setText(max+"年");

                                        bar1.setMax(20);
                                        bar1.setMinValue(min);
                                        bar1.setMaxValue(max);
                                        // Uses the same callback as the grid handler in findID, so
                                        // later drags overwrite JinyanMin and JinyanMax.
                                        bar1.setCallBack(new DoubleHeadedDragonBar.DhdBarCallBack() {
                                            @Override
                                            public String getMinMaxString(int Min, int Max) {


                                                tv_star.setText(Min + "");
                                                tv_end.setText("-" + Max);
                                                return Min + "~" + Max;
                                            }

                                            @Override
                                            public void onEndTouch(float Min, float Max) {
                                                int Min_i = (int) Min;
                                                int Max_i = (int) Max;
                                                tv_star.setText(Min_i + "年");
                                                tv_end.setText("-" + Max_i + "年");
                                                JinyanMin = Min_i + "";
                                                JinyanMax = Max_i + "";
                                            }
                                        });
                                    }

                                    adapter_jinyan_add.notifyDataSetChanged();
                                }
                                // Region ids are restored from the record, so a resubmit sends
                                // them unless the region dialog is opened, which clears them.
                                province=data.getData().getDetail().getProvince();
                                city=data.getData().getDetail().getCity();
                                district=data.getData().getDetail().getDistrict();

                            }else {
                                IOSToast.showFail(activity,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // Sends the request through OkHttpUtils with id as the only parameter.
        OkHttpUtils.sendRequest("https://api.host.example/index/Zhaopin/zhaopin_detail", params, callBack);
    }
    /**
     * Submits the post as multipart form data.
     */
    public void Add_zhaopin(Activity activity) {
        // Builds the multipart form from the inputs and state fields, shows a loader, and posts
        // it; every field declared above starts as "" so the text parts are never absent.
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        // Takes the shared client from OkHttpUtils and builds the call directly, because this
        // request needs a multipart body.
        OkHttpClient client = OkHttpUtils.getClient();//创建okhttp客户端对象
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("token", token);
        builder.addFormDataPart("title", edit_title.getText().toString());//标题
        builder.addFormDataPart("salary_start", edit_xz_min.getText().toString());//最低薪资
        builder.addFormDataPart("salary_end", edit_xz_max.getText().toString());//最高薪资
        builder.addFormDataPart("worker_leixing", ZhiyeLeixing);//职业类型
        builder.addFormDataPart("gonzhong_id", gongzhong_id);//工种
        builder.addFormDataPart("worker_jinyan_min", JinyanMin);//从业经验
        builder.addFormDataPart("worker_jinyan_max", JinyanMax);//从业经验
        builder.addFormDataPart("worker_bumen", edit_ssbm.getText().toString());//所属部门
        builder.addFormDataPart("worker_liangdian", edit_liangdian.getText().toString());//求职亮点
        builder.addFormDataPart("content", edit_zhize.getText().toString());//职责
        builder.addFormDataPart("contact_person", edit_lxr.getText().toString());//联系人
        builder.addFormDataPart("contact_tel", edit_lx_phone.getText().toString());//联系电话
        builder.addFormDataPart("province", province);//省id
        builder.addFormDataPart("city", city);//市id
        builder.addFormDataPart("district", district);//区域id
        builder.addFormDataPart("address", edit_addes.getText().toString());//地址
        // id is the value from the launching intent, sent whether or not a record was loaded.
        builder.addFormDataPart("id", id);//修改添加id
        MultipartBody body = builder.build();
        // enqueue returns at once; OkHttp calls the Callback on a background thread, so UI work
        // inside it is posted with runOnUiThread.
        client.newCall(new Request.Builder().url("https://api.host.example/index/Zhaopin/add_zhaopin").post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The failure toast is posted only while the activity is still alive and not
                // finishing.
                if (activity != null && !activity.isFinishing()) {
                    Acvity_zhaopin_add.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IOSToast.showFail(activity, "网络加载失败,请检查网络");
                            dialog.dismiss();
                        }
                    });
                }
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body can be read only once, so its text is kept in str and parsed again
                // inside the UI runnable instead of reading the body a second time.
                final String str = response.body().string();
                JSONObject object = null;
                try {
                    object = new JSONObject(str);
                    // Parsing here first means a body without "code" or "msg" throws before the UI
                    // callback runs. In that case only the loading dialog is dismissed.
                    object.getString("code");
                    object.getString("msg");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // Logs the Response object's string form, not the body text held in
                            // str.
                            LogUtil.e("AAA", "登录response" + response);
                            try {
                                JSONObject object = new JSONObject(str);
                                String code = object.getString("code");
                                String msg = object.getString("msg");
                                // On code "1" a toast is shown, the activity is finished, and an
                                // EventLoging with a fixed label is posted to any EventBus
                                // subscribers; other codes show msg.
                                if (code.equals("1")) {
                                    ToastUtils.showToast(Acvity_zhaopin_add.this,"提交成功，进入审核状态");
                                    Acvity_zhaopin_add.this.finish();
                                    EventBus.getDefault().post(new EventLoging("添加修改招聘详细"));
                                } else {
                                    IOSToast.showFail(activity, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        });
    }
}
