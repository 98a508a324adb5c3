/*
 * Runs the withdrawal request screen: it reads a token from the "isloading" preferences and the
 * withdrawable amount "All" from the launching intent, then loads the user's stored payout details
 * (two picture paths, bank card fields and add times) from the txinfo endpoint. Picking a payout
 * method through wechar, ZhifuBao or BankCard sets type and replaces the confirm button's listener
 * with one that checks that method's stored details and the amount. Only then does it open the
 * confirmation dialog, whose confirm button calls Sure to post the request. The amount field is
 * trimmed and clamped to All as the user types, and an EventBus message reloads the details.
 */
package com.zalvorix.qixiu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.bean.TxxxBean;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;
import com.zalvorix.qixiu.uitls.ToastUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 提现
* */
public class Activity_xj_tx extends BaseActivity implements TextWatcher{
    private RelativeLayout relat_xzfs, relat_back,relat_zfb,relat_yhk,relat_wechar;
    private TextView tv_all,tv_skm;
    private List<LocalMedia> selectList = new ArrayList<>();
    private double Bili;
    private Button btn_sure;
    /**
     * token is sent with every request; All is the withdrawable amount as a string and is later
     * parsed with Double.valueOf, so it must be numeric; data_zfb and data_wx start empty and are
     * filled by All(), and an empty value blocks submission for type 2 or type 1.
     */
    private String token,pic,All,data_zfb="",data_wx="";
    private SharedPreferences sharedPreferences;
    private EditText edit_tx;
    private CheckBox ck_chose_zfb, ck_chose_yhk,ck_chose_wechar;
    private ImageView Img_zfb,Image_wechar;
    private LinearLayout linenr_dk_zfb,linenr_dk_wechar,linner_add_card,linner_dkxx;
    /**
     * type is 1, 2 or 3 for the three payout methods; the default 1 matches the confirm listener
     * installed by btn().
     */
    private int type=1,rank;
    private Toolbar toolbar;
    private TextView edit_card_name,edit_card_number,edit_card_ckr;
    private TextView tv_time_wechar,tv_time_zfb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xj_tx);
        // token falls back to an empty string when nothing is stored, and is then sent as is.
        sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token= sharedPreferences.getString("token", "");
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册
        }
        // The caller must supply an "All" string extra; with no extras at all the bundle is null
        // and getString throws.
        Bundle bundle = this.getIntent().getExtras();
        All=bundle.getString("All");
        // Views are bound and listeners set before All() runs, because its response handler writes
        // straight into these views.
        findId();
        btn();
        All();
    }

    private void findId() {
        tv_time_zfb=findViewById(R.id.tv_time_zfb);
        tv_time_wechar=findViewById(R.id.tv_time_wechar);
        Image_wechar=findViewById(R.id.Image_wechar);
        Img_zfb=findViewById(R.id.Img_zfb);
        ck_chose_wechar=findViewById(R.id.ck_chose_wechar);
        relat_wechar=findViewById(R.id.relat_wechar);
        relat_xzfs=findViewById(R.id.relat_xzfs);
        linner_dkxx=findViewById(R.id.linner_dkxx);
        edit_card_name=findViewById(R.id.edit_card_name);      // 名字
        edit_card_number=findViewById(R.id.edit_card_number);   // 卡号
        edit_card_ckr=findViewById(R.id.edit_card_ckr);    // 持卡人
        ck_chose_yhk=findViewById(R.id.ck_chose_yhk);
        ck_chose_zfb=findViewById(R.id.ck_chose_zfb);
        linner_add_card=findViewById(R.id.linner_add_card);
        relat_yhk=findViewById(R.id.relat_yhk);
        tv_all=findViewById(R.id.tv_all);
        edit_tx=findViewById(R.id.edit_tx);
        btn_sure=findViewById(R.id.btn_sure);
        relat_zfb=findViewById(R.id.relat_zfb);
        toolbar=findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this,toolbar);
        relat_back=findViewById(R.id.relat_back);
        linenr_dk_zfb=findViewById(R.id.linenr_dk_zfb);
        linenr_dk_wechar=findViewById(R.id.linenr_dk_wechar);
        // The label shows the raw All string, unformatted.
        tv_all.setText("可提金额："+All);
        // The activity is its own TextWatcher, so every edit runs onTextChanged and then
        // afterTextChanged below.
        edit_tx.addTextChangedListener(this);
    }

    /**
     * The confirm listener set here assumes type 1 and checks data_wx; tapping any payout row or
     * checkbox replaces it.
     */
    private void btn() {
        // 确定按钮
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data_wx is empty both before txinfo has answered and when the server returned no
                // picture path.
                if (data_wx.equals("")){
                    IOSToast.showFail(Activity_xj_tx.this,"请到提现管理添加微信二维码");
                    return;
                }
                else {
                    if (edit_tx.getText().toString().equals("")){
                        ToastUtils.showToast(Activity_xj_tx.this,"请输入提现金额");
                        return;
                    }
                    else {
                        // The literal 1 is passed here, matching the default selection.
                        dialog(1,edit_tx.getText().toString());
                    }
                }
            }
        });
        // Each method's row and its checkbox call the same method, so tapping either one selects
        // it.
        relat_wechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechar();
            }
        });
        ck_chose_wechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechar();
            }
        });
        ck_chose_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhifuBao();
            }
        });
        relat_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhifuBao();
            }
        });
        ck_chose_yhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCard();
            }
        });
        relat_yhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCard();
            }
        });
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Fetches stored payout details: code "1" fills the views and the data_zfb and data_wx fields,
     * code "2" opens Acvity_txgl, and any other code shows the server msg. It runs again whenever
     * the refresh event arrives.
     */
    private void All() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        LogUtil.e("AAA", "params" + params.keySet());
        OkHttpUtils.sendRequest("https://api.example/index/Tixian/txinfo", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // Both callbacks switch to the UI thread before touching the loading dialog or any
                // view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(Activity_xj_tx.this, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }
            @Override
            public void onResponse(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before parsing so that it also closes when the
                        // JSON is malformed.
                        dialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            Log.e("AAA", "response: " + response);
                            // getString throws JSONException when code or msg is absent, which
                            // lands in the catch and shows the network-failure toast.
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            if (code.equals("1")) {
                                Gson gson = new Gson();
                                TxxxBean txxxBean = gson.fromJson(response, TxxxBean.class);
                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.mipmap.zanweitu) //等待时的图片
                                        .error(R.mipmap.zanweitu);  //加载失败时的图片
                                // The picture paths come back relative and are prefixed with the
                                // API host; the placeholder covers both loading and failure.
                                Glide.with(Activity_xj_tx.this).load("https://api.example/"+txxxBean.getData().getAlipay_pic()).apply(options).into(Img_zfb);
                                Glide.with(Activity_xj_tx.this).load("https://api.example/"+txxxBean.getData().getWeixin_pic()).apply(options).into(Image_wechar);
                                edit_card_name.setText(txxxBean.getData().getCard_name());
                                edit_card_number.setText(txxxBean.getData().getCard_number());
                                edit_card_ckr.setText(txxxBean.getData().getCard_people());
                                // Storing the paths is what unlocks the type 1 and type 2 confirm
                                // checks.
                                data_zfb=txxxBean.getData().getAlipay_pic();
                                data_wx=txxxBean.getData().getWeixin_pic();
                                tv_time_zfb.setText(txxxBean.getData().getAdd_time_alipay());
                                tv_time_wechar.setText(txxxBean.getData().getAdd_time_weixin());
                            }
                            else if (code.equals("2")){
                                // Acvity_txgl is started without finishing this screen, so
                                // returning lands back here.
                                Intent intent = new Intent(Activity_xj_tx.this,Acvity_txgl.class);
                                startActivity(intent);
                            } else {
                                IOSToast.showWarn(Activity_xj_tx.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(Activity_xj_tx.this, "网络加载失败,请检查网络");
                        }
                    }
                });
            }

        });
    }

    /**
     * Posts the withdrawal with token, money, type and the tx argument. Code "1" opens
     * Activity_succse, finishes this screen and broadcasts a wallet refresh. Any other code opens
     * Activity_fail with the server msg and leaves this screen open.
     */
    private void Sure(int type,String tx){
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        // money is read from the field again at send time rather than taken from tx.
        params.put("money",edit_tx.getText().toString());
        params.put("type",type);
        params.put("pay_password",tx);
        OkHttpUtils.sendRequest("https://api.example/index/Tixian/add_tixian", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(Activity_xj_tx.this, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            Log.e("AAA", "response: "+response);
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            if (code.equals("1")){
                                Intent intent = new Intent(Activity_xj_tx.this,Activity_succse.class);
                                startActivity(intent);
                                finish();
                                // 发送EventBus 刷新钱包
                                EventBus.getDefault().post(new EventLoging("刷新钱包"));
                            }
                            else {
                                Intent intent = new Intent(Activity_xj_tx.this,Activity_fail.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("msg",msg);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // The toast is shown here while Activity_fail is being opened with
                                // the same msg.
                                IOSToast.showWarn(Activity_xj_tx.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(Activity_xj_tx.this, "网络加载失败,请检查网络");
                        }

                    }
                });

            }
        });
    }

    //微信
    private void wechar() {
        // Selection is mutually exclusive: one details panel is shown, one checkbox is checked and
        // type is set, whichever method was picked before.
        linenr_dk_wechar.setVisibility(View.VISIBLE);
        linenr_dk_zfb.setVisibility(View.GONE);
        linner_add_card.setVisibility(View.GONE);
        ck_chose_wechar.setChecked(true);
        ck_chose_zfb.setChecked(false);
        ck_chose_yhk.setChecked(false);
        type=1;
        // 确定按钮
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data_wx.equals("")){
                    IOSToast.showFail(Activity_xj_tx.this,"请到提现管理添加微信二维码");
                    return;
                }
                else {
                    if (edit_tx.getText().toString().equals("")){
                        ToastUtils.showToast(Activity_xj_tx.this,"请输入提现金额");
                        return;
                    }
                    else {
                        // type is the field, read when the click happens, so it reflects the
                        // latest selection.
                        dialog(type,edit_tx.getText().toString());
                    }
                }
            }
        });
    }
    // 支付宝
    private void ZhifuBao() {
        linenr_dk_zfb.setVisibility(View.VISIBLE);
        LogUtil.e("AAA","运行显示支付宝");
        linenr_dk_wechar.setVisibility(View.GONE);
        linner_add_card.setVisibility(View.GONE);
        ck_chose_wechar.setChecked(false);
        ck_chose_zfb.setChecked(true);
        ck_chose_yhk.setChecked(false);
        type=2;
        // 确定按钮
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type 2 check uses data_zfb, filled from the alipay picture path by All().
                if (data_zfb.equals("")){
                    IOSToast.showFail(Activity_xj_tx.this,"请到提现管理添加支付宝二维码");
                    return;
                }
                else {
                    if (edit_tx.getText().toString().equals("")){
                        ToastUtils.showToast(Activity_xj_tx.this,"请输入提现金额");
                        return;
                    }
                    else {
                        dialog(type,edit_tx.getText().toString());
                    }
                }
            }
        });
    }
    // 银行卡
    private void BankCard() {
        linenr_dk_zfb.setVisibility(View.GONE);
        linenr_dk_wechar.setVisibility(View.GONE);
        linner_add_card.setVisibility(View.VISIBLE);
        ck_chose_wechar.setChecked(false);
        ck_chose_zfb.setChecked(false);
        ck_chose_yhk.setChecked(true);
        type=3;
        // 确定按钮
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank card check looks only at the card name text that All() filled from
                // card_name.
                if (edit_card_name.getText().toString().equals("")){
                    IOSToast.showFail(Activity_xj_tx.this,"请到提现管理填写银行卡信息");
                    return;
                }
                else {
                    if (edit_tx.getText().toString().equals("")){
                        ToastUtils.showToast(Activity_xj_tx.this,"请输入提现金额");
                        return;
                    }
                    else {
                        dialog(type,edit_tx.getText().toString());
                    }
                }
            }
        });
    }
    /**
     * 编辑框的内容发生改变之前的回调方法
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Caps the text at two decimals. For "12.345" the dot sits at index 2 and 6 - 1 - 2 = 3 >
        // 2, so the text becomes subSequence(0, 5) = "12.34" with the cursor at the end.
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                // setText fires this watcher again, but the shortened text passes the check, so
                // the nesting stops after one level.
                edit_tx.setText(s);
                edit_tx.setSelection(s.length());
            }
        }

        // substring(0) is the whole trimmed string, so this only matches a lone "."; it becomes
        // "0." with the cursor after the dot.
        if (s.toString().trim().substring(0).equals(".")) {
            s= "0" + s;
            edit_tx.setText(s);
            edit_tx.setSelection(2);
        }
        // A leading zero may only be followed by a dot: "05" has "5" at index 1, so the text
        // collapses to "0", while "0.5" is kept.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                edit_tx.setText(s.subSequence(0, 1));
                edit_tx.setSelection(1);
            }
        }
    }

    /**
     * 编辑框的内容发生改变之后的回调方法
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is skipped because Double.valueOf would throw on it.
        if (!edit_tx.getText().toString().equals("")) {
            LogUtil.e("AAA", "Bili===========" +Bili);
            double amount = Double.valueOf(edit_tx.getText().toString());
            double percent = new BigDecimal(amount * 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double feilv= Bili;
            // 超过可提金额时改回可提金额
            double MAX=Double.valueOf(All);
            // Amounts above the limit are replaced by All: with All "100", typing "150" resets the
            // text to "100", and the nested watcher call then sees an equal amount and leaves it.
            if (amount>MAX){
                edit_tx.setText(All);
            }
        }

    }
    /**
     * Shows the dialog_tcdl confirmation; cancel only closes it, and confirm calls Sure with the
     * captured type and tx before closing it.
     */
    private void dialog(int type,String tx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.TransparentDialog);
        View view = View.inflate(this, R.layout.dialog_tcdl, null);
        builder.setView(view);
        // Because the dialog is cancelable, tapping outside or pressing back closes it without
        // sending anything.
        builder.setCancelable(true);
        TextView tv_msg = view.findViewById(R.id.tv_title);  //提示文字
        RelativeLayout btn_qx = view.findViewById(R.id.btn_qx);  //取消 隐藏
        RelativeLayout btn_sur = view.findViewById(R.id.btn_sure);
        tv_msg.setText("确定提现吗？");
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_sur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sure(type,tx);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Delivered on the main thread, so All() can show its loading dialog directly; event types
     * other than "刷新提现余额" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging event) {
        LogUtil.e("AAA", "个人中心 msg-------" + event.getType());
        if (event.getType().equals("刷新提现余额")) {
            All();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so a finished screen no longer receives
        // refresh events.
        EventBus.getDefault().unregister(this);
    }
}
