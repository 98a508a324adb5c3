/*
 * Logs a user in with phone and password. The button handler checks that neither field is empty,
 * then Login sends both to the login endpoint while a loading dialog is shown. A "1" code saves
 * the session, shows the server message and closes the screen. Any other code shows the message as
 * a failure and leaves the form open for another try. The forgot-password link opens Loging_wjmm
 * on top of this screen.
 */
package com.zalvorix.qixiu.ui.loging;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.leaf.library.StatusBarUtil;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;
import com.zalvorix.qixiu.uitls.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号 + 密码。
 * On success the token and uid go into the "isloading" preferences and "立即登陆" is posted, which
 * the screens waiting for a login pick up.
 */
public class Loging_Mian extends BaseActivity {

    private Toolbar toolbar;
    private RelativeLayout relat_back;
    private TextView tv_title, tv_wjmm;
    private EditText edit_phone, edit_password;
    private Button btn_login;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loging_mian);
        // The same file name that the team and job screens read "token" from, so a login saved
        // here is visible to them.
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        findId();
        btn();
    }

    //初始化控件
    private void findId() {
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("登录");
        edit_phone = findViewById(R.id.edit_phone);
        edit_password = findViewById(R.id.edit_password);
        btn_login = findViewById(R.id.btn_login);
        tv_wjmm = findViewById(R.id.tv_wjmm);
    }

    //点击事件
    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are refused here, before any request.
                if (edit_phone.getText().toString().equals("")) {
                    IOSToast.showWarn(Loging_Mian.this, "请输入手机号");
                } else if (edit_password.getText().toString().equals("")) {
                    IOSToast.showWarn(Loging_Mian.this, "请输入密码");
                } else {
                    // Reached only with both fields non-empty; each press starts its own request
                    // and its own dialog.
                    Login(Loging_Mian.this);
                }
            }
        });
        //忘记密码
        tv_wjmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reset screen on top; this screen stays in the back stack and shows
                // again when that one finishes.
                Intent intent = new Intent(Loging_Mian.this, Loging_wjmm.class);
                startActivity(intent);
            }
        });
    }

    //登录
    private void Login(final Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        // The field text is read at send time, exactly as typed, with no trimming.
        params.put("phone", edit_phone.getText().toString());
        params.put("password", edit_password.getText().toString());
        // Only the key names are logged, so the password stays out of the log.
        LogUtil.e("AAA", "params----" + params.keySet());
        OkHttpUtils.sendRequest("https://app.example/index/Logreg/login", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // Moved to the UI thread because the handler touches the dialog and shows a toast.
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
                        // Dismissed before parsing, so even a reply that is not valid JSON still
                        // closes the dialog.
                        dialog.dismiss();
                        LogUtil.e("AAA", "登录response" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            // Android's JSONObject.getString returns any value as text, so a
                            // numeric 1 in the reply also matches "1".
                            if (code.equals("1")) {
                                // If "data" or either key inside it is missing, a JSONException is
                                // thrown before commit. Nothing is saved, the screen stays open,
                                // and only a stack trace is printed.
                                JSONObject data = object.getJSONObject("data");
                                // commit() writes at once, so the subscribers of "立即登陆" read
                                // the new token.
                                sharedPreferences.edit()
                                        .putString("token", data.getString("token"))
                                        .putString("uid", data.getString("uid"))
                                        .commit();
                                ToastUtils.showToast(activity, msg);
                                EventBus.getDefault().post(new EventLoging("立即登陆"));
                                // Closing returns to the screen that opened the login.
                                finish();
                            } else {
                                // For any non-"1" code, the server's message is shown and both
                                // fields keep what was typed, so the user can correct them and
                                // press again.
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
}
