/*
 * Password-recovery screen: the user enters a phone number, requests an SMS verification code,
 * then submits the code with a new password typed twice. Tapping the code button starts a
 * 60-second TimeCount that shows the remaining seconds on that button and keeps it disabled. A
 * network failure, a response code other than "1" or an unparsable reply cancels the countdown and
 * restores the button early. The activity is the TextWatcher for all four inputs, so the submit
 * button follows whether they are all filled. WJMM then posts them and closes the screen when the
 * server answers code "1".
 */
package com.zalvorix.qixiu.ui.loging;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.OkHttpUtils;
import com.zalvorix.qixiu.uitls.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**找回密码
 */
public class Loging_wjmm extends BaseActivity implements TextWatcher {

    private Button btn_hqyzm, btn_sure;
    private EditText edit_phone, edit_yzm, edit_mima,edit_mima_sure;
    private RelativeLayout relat_back;
    /**
     * Countdown for the code button. Each accepted tap replaces it with a fresh instance, and
     * onDestroy cancels it. It stays null until the first request.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.bj)
                .init();
        setContentView(R.layout.loging_wjmm);
        // Views must be bound before btn() attaches listeners to them.
        findId();
        btn();
    }

    private void findId() {
        relat_back = findViewById(R.id.relat_back);
        edit_phone = findViewById(R.id.edit_phone);
        edit_yzm = findViewById(R.id.edit_yzm);
        edit_mima = findViewById(R.id.edit_mima);
        btn_sure = findViewById(R.id.btn_sure);
        btn_hqyzm = findViewById(R.id.btn_hqyzm);
        edit_mima_sure = findViewById(R.id.edit_mima_sure);
        // All four fields share this activity as their watcher, so afterTextChanged re-checks
        // every field no matter which one changed.
        edit_mima_sure.addTextChangedListener(this);
        edit_phone.addTextChangedListener(this);
        edit_yzm.addTextChangedListener(this);
        edit_mima.addTextChangedListener(this);

    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_hqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone number only shows a toast; no timer starts and no request is
                // sent. Input of only spaces passes this check.
                if (edit_phone.getText().toString().equals("")){
                    IOSToast.showFail(Loging_wjmm.this,"请输入手机号");
                }else {
                    // 60000 ms in total with 1000 ms ticks gives about sixty second-count labels
                    // before onFinish restores the button. Disabling the button first stops
                    // repeated taps from sending duplicate requests while the countdown runs.
                    time=new TimeCount(60000,1000);
                    time.start();
                    btn_hqyzm.setEnabled(false);
                    btn_hqyzm.setClickable(false);
                    Yzm();
                }
            }
        });
    }

    /**获取验证码
     */
    private void Yzm() {
        // Sends only the phone number. The reply is used just to decide whether to stop the
        // countdown early; a success leaves it running.
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", edit_phone.getText().toString());
        OkHttpUtils.sendRequest("https://server.example/index/Logreg/getCode", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                Loging_wjmm.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(Loging_wjmm.this, "获取验证码" + "失败,请检查网络");
                        // CountDownTimer.cancel does not call onFinish, so the button's text and
                        // enabled state are reset by hand here, and the phone field is made
                        // focusable again.
                        time.cancel();
                        btn_hqyzm.setText("获取验证码");
                        btn_hqyzm.setEnabled(true);
                        btn_hqyzm.setClickable(true);
                        edit_phone.setFocusable(true);
                        edit_phone.setFocusableInTouchMode(true);
                    }
                });
            }

            @Override
            public void onResponse(String responseStr) {
                Loging_wjmm.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            Log.e("AAA", "response: " + responseStr);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // Any code other than "1" counts as a rejected request and unlocks the
                            // button at once, so the user can retry without waiting out the 60
                            // seconds.
                            if (!code.equals("1")){
                                Loging_wjmm.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        time.cancel();
                                        btn_hqyzm.setText("获取验证码");
                                        btn_hqyzm.setEnabled(true);
                                        btn_hqyzm.setClickable(true);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            IOSToast.showFail(Loging_wjmm.this, "获取验证码" + "失败,请检查网络");
                            time.cancel();
                            // Calling onFinish directly reuses its button reset after cancel has
                            // stopped any further ticks.
                            time.onFinish();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty only treats a zero-length string as empty, so a field holding just
        // spaces counts as filled.
        if (!TextUtils.isEmpty(edit_phone.getText().toString())
                && !TextUtils.isEmpty(edit_yzm.getText().toString())
                && !TextUtils.isEmpty(edit_mima.getText().toString())
                &&!TextUtils.isEmpty(edit_mima_sure.getText().toString())) {
            btn_sure.setEnabled(true);
            // A new listener is set on every qualifying change and replaces the previous one.
            // Until some change fills all four fields, the button's state is whatever the layout
            // gave it.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WJMM();
                }
            });
        } else {
            btn_sure.setEnabled(false);
        }
    }

    /**忘记密码
     */
    private void WJMM() {
        // Both password entries go to the server unchanged as password and repassword, and the
        // reply's code decides the outcome.
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", edit_phone.getText().toString());
        params.put("code", edit_yzm.getText().toString());
        params.put("password", edit_mima.getText().toString());
        params.put("repassword", edit_mima_sure.getText().toString());
        OkHttpUtils.sendRequest("https://server.example/index/Logreg/forget", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // The isFinishing check drops the result once the user is leaving the screen, so
                // no toast or finish runs on a closing activity.
                if (Loging_wjmm.this != null && !Loging_wjmm.this.isFinishing()) {
                    Loging_wjmm.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IOSToast.showFail(Loging_wjmm.this, "网络加载失败,请检查网络");
                        }
                    });
                }
            }

            @Override
            public void onResponse(String responseStr) {
                if (Loging_wjmm.this != null && !Loging_wjmm.this.isFinishing()) {
                    Loging_wjmm.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Log.e("AAA", "response: " + responseStr);
                            try {
                                JSONObject jsonObject = new JSONObject(responseStr);
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                // The server's msg is shown for both success and rejection; only
                                // code "1" also closes the screen.
                                ToastUtils.showToast(Loging_wjmm.this, msg);
                                if (code.equals("1")) {

                                    finish();
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON, or that lacks code or msg, lands here
                                // and is reported as a network failure.
                                e.printStackTrace();
                                IOSToast.showFail(Loging_wjmm.this, "网络加载失败,请检查网络");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from updating this activity's button after it is destroyed. The null
        // check covers a screen closed before any code was requested.
        if (time != null) {
            time.cancel();
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_hqyzm.setText("获取验证码");
            btn_hqyzm.setEnabled(true);
            btn_hqyzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so for example 45300 ms left shows "45S".
            btn_hqyzm.setText(millisUntilFinished / 1000 + "S");
        }
    }
}
