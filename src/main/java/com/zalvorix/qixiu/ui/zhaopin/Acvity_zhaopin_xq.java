/*
 * Shows one job post fetched by id and, for the user's own post, offers edit and delete. onCreate
 * registers with EventBus, reads the token and extras, binds views and calls Xq. Xq parses the
 * reply into XqBean, and show writes it into the views. Editing opens Acvity_zhaopin_add with the
 * same id; its "添加修改招聘详细" event makes modifyBtn4 reload through Xq. Del sends token and id, and on
 * success posts its event and closes. The registration made in onCreate is undone in onDestroy.
 */
package com.zalvorix.qixiu.ui.zhaopin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.zalvorix.qixiu.App;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.bean.XqBean;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;
import com.zalvorix.qixiu.uitls.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘详细。
 * Opened with a String "id"; with "type" = "自己" (the user's own post) it also offers 编辑 and 删除.
 */
public class Acvity_zhaopin_xq extends BaseActivity {
    private Toolbar toolbar;
    private RelativeLayout relat_back;
    private TextView tv_title, tv_title_xq, tv_xinzi, tv_diqu, tv_gongzhong, tv_leixing, tv_jingyan,
            tv_bumen, tv_liangdian, tv_content, tv_lxr, tv_phone, tv_address, tv_bianji, tv_shanchu;
    private LinearLayout linner_caozuo;
    /**
     * id is sent with every detail and delete request. type is "" unless the opener passed one,
     * and "" hides the edit and delete bar.
     */
    private String id, type, token;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_zhaopin_xq);
        // Paired with unregister in onDestroy; without that pairing, EventBus would keep
        // delivering to and holding the destroyed activity.
        EventBus.getDefault().register(this);
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // getExtras() returns null when the intent carries no extras, so every opener must pass at
        // least "id".
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        type = bundle.getString("type", "");
        findId();
        btn();
        // Called after findId because show writes into the views found there.
        Xq(this);
    }

    //初始化控件
    private void findId() {
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("招聘详细");
        tv_title_xq = findViewById(R.id.tv_title_xq);
        tv_xinzi = findViewById(R.id.tv_xinzi);
        tv_diqu = findViewById(R.id.tv_diqu);
        tv_gongzhong = findViewById(R.id.tv_gongzhong);
        tv_leixing = findViewById(R.id.tv_leixing);
        tv_jingyan = findViewById(R.id.tv_jingyan);
        tv_bumen = findViewById(R.id.tv_bumen);
        tv_liangdian = findViewById(R.id.tv_liangdian);
        tv_content = findViewById(R.id.tv_content);
        tv_lxr = findViewById(R.id.tv_lxr);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        linner_caozuo = findViewById(R.id.linner_caozuo);
        tv_bianji = findViewById(R.id.tv_bianji);
        tv_shanchu = findViewById(R.id.tv_shanchu);
        // Edit and delete only for the user's own post.
        linner_caozuo.setVisibility(type.equals("自己") ? View.VISIBLE : View.GONE);
    }

    //点击事件
    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //编辑
        tv_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id goes to the edit screen. This page stays underneath and refreshes
                // through modifyBtn4 once the edit screen posts its event.
                Intent intent = new Intent(Acvity_zhaopin_xq.this, Acvity_zhaopin_add.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //删除
        tv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent directly on tap, with no confirmation step in between.
                Del(Acvity_zhaopin_xq.this);
            }
        });
    }

    //招聘详细
    private void Xq(final Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        // The detail request carries only the id, whereas Del also sends the token.
        params.put("id", id);
        LogUtil.e("AAA", "id==" + id);
        OkHttpUtils.sendRequest("https://jobs-api.example/index/Zhaopin/zhaopin_detail", params, new OkHttpUtils.MyCallBack() {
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
                        LogUtil.e("AAA", "招聘详细====" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            // Here every code except "1", including "1000", is only shown as a
                            // toast; only Del routes "1000" to App.Loging_Fail.
                            if (code.equals("1")) {
                                XqBean xqBean = new Gson().fromJson(response, XqBean.class);
                                // The reply is parsed a second time by Gson into XqBean; the
                                // JSONObject above serves only to read code and msg.
                                show(xqBean.getData().getDetail());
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

    //显示详细
    private void show(XqBean.DataBean.DetailBean detail) {
        // Overwrites every field from one detail object, so each reload from modifyBtn4 replaces
        // the whole page.
        tv_title_xq.setText(detail.getTitle());
        // Salary in thousands, as the list rows show it, e.g. "8.0k-12.0k薪"; an empty or
        // non-numeric one as it came.
        try {
            // The division keeps at least one decimal: "8000" gives 8.0 and "12500" gives 12.5, so
            // the text reads "8.0k-12.5k薪".
            tv_xinzi.setText(Double.valueOf(detail.getSalary_start()) / 1000 + "k-" + Double.valueOf(detail.getSalary_end()) / 1000 + "k薪");
        } catch (NumberFormatException e) {
            // If either bound fails to parse, both are shown raw; e.g. an empty start and "12000"
            // give "-12000薪".
            tv_xinzi.setText(detail.getSalary_start() + "-" + detail.getSalary_end() + "薪");
        }
        tv_diqu.setText(detail.getProvince_name() + "·" + detail.getCity_name() + "·" + detail.getDistrict_name());
        tv_gongzhong.setText("工种：" + detail.getGonzhong_name());
        tv_leixing.setText("类型：" + detail.getWorker_leixing());
        // TextUtils.isEmpty counts null as empty too, so "经验不限" is shown only when both bounds are
        // missing or blank.
        if (TextUtils.isEmpty(detail.getWorker_jinyan_min()) && TextUtils.isEmpty(detail.getWorker_jinyan_max())) {
            tv_jingyan.setText("经验不限");
        } else {
            // Example: a min of "3" and a max of "5" give "经验：3-5年".
            tv_jingyan.setText("经验：" + detail.getWorker_jinyan_min() + "-" + detail.getWorker_jinyan_max() + "年");
        }
        tv_bumen.setText("部门：" + detail.getWorker_bumen());
        tv_liangdian.setText("亮点：" + detail.getWorker_liangdian());
        tv_content.setText(detail.getContent());
        tv_lxr.setText("联系人：" + detail.getContact_person());
        tv_phone.setText("电话：" + detail.getContact_tel());
        tv_address.setText("地址：" + detail.getAddress());
    }

    //删除招聘
    private void Del(final Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        // Delete also sends the token, which was read once in onCreate.
        params.put("token", token);
        params.put("id", id);
        LogUtil.e("AAA", "params----" + params.keySet());
        OkHttpUtils.sendRequest("https://jobs-api.example/index/Zhaopin/del_zhaopin", params, new OkHttpUtils.MyCallBack() {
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
                        LogUtil.e("AAA", "删除招聘====" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            if (code.equals("1")) {
                                // The lists of the jobs tab and "我的招聘" reload on this event.
                                EventBus.getDefault().post(new EventLoging("删除招聘详细"));
                                ToastUtils.showToast(activity, msg);
                                // Closes after posting, so the detail of a deleted post does not
                                // stay on screen.
                                finish();
                            } else if (code.equals("1000")) {
                                App.Loging_Fail(msg, Acvity_zhaopin_xq.this);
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
     * After the post is edited (Acvity_zhaopin_add posts "添加修改招聘详细") the detail reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging msg) {
        // Every EventLoging posted anywhere reaches this method, so the type string filters it.
        LogUtil.e("AAA", "招聘详细 msg-------" + msg.getType());
        // Only the edit event reloads the page; "删除招聘详细" from Del and the login event also arrive
        // here and are ignored.
        if (msg.getType().equals("添加修改招聘详细")) {
            Xq(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
