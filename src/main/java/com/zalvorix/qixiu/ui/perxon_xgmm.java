/*
 * Changes the user's password. The token is read from the "isloading" preferences in onCreate, and
 * tapping the save text sends the old password, the new one and its repeat to the edit_password
 * endpoint. Code "1" shows the server message and closes the screen, codes "2" and "3" go to
 * App.Loging_Fail, and any other code shows the server message as a warning.
 */
package com.zalvorix.qixiu.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.leaf.library.StatusBarUtil;
import com.zalvorix.qixiu.App;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;
import com.zalvorix.qixiu.uitls.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class perxon_xgmm extends BaseActivity {

    private RelativeLayout relat_back;
    private EditText edit_ymm, edit_new_pass, edit_sure_pass;
    private TextView tv_title, tv_bc;
    private Toolbar toolbar;
    private String token;

    //初始化
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_xgmm);

        // The same preference file that the wallet screen reads, so both screens use one stored
        // token.
        sharedPreferences = this.getSharedPreferences("isloading", this.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");

        findId();
        btn();
    }

    //初始化控件
    private void findId() {
        tv_bc = findViewById(R.id.tv_bc);
        edit_ymm = findViewById(R.id.edit_ymm);
        edit_new_pass = findViewById(R.id.edit_new_pass);
        edit_sure_pass = findViewById(R.id.edit_sure_pass);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("修改密码");
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);

    }

    //绑定点击事件
    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpPass();
            }
        });
    }

    //修改密码
    private void UpPass() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("oldpassword", edit_ymm.getText().toString());
        params.put("password", edit_new_pass.getText().toString());
        params.put("repassword", edit_sure_pass.getText().toString());
        // Only the key names are logged, so no password values reach the log.
        LogUtil.e("AAA", "params===" + params.keySet());
        OkHttpUtils.sendRequest("https://api.app.example/index/User/edit_password", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(perxon_xgmm.this, "网络加载失败");
                    }
                });

            }

            @Override
            public void onResponse(final String response) {
                LogUtil.e("AAA", "商品====" + response);
                // Skips all UI work when the screen is finishing, so there is no toast or finish()
                // after the user leaves.
                if (perxon_xgmm.this != null && !perxon_xgmm.this.isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(response);
                                final String msg = object.getString("msg");
                                if (object.getString("code").equals("1")) {
                                    ToastUtils.showToast(perxon_xgmm.this, msg);
                                    // Closes the screen only after the server confirms the change;
                                    // on any other code the fields stay filled for another try.
                                    finish();
                                }else if (object.getString("code").equals("2") || object.getString("code").equals("3")) {
                                    App.Loging_Fail(msg, perxon_xgmm.this);
                                } else {
                                    IOSToast.showWarn(perxon_xgmm.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                IOSToast.showFail(perxon_xgmm.this, "网络加载失败");
                            }
                        }
                    });
                }
            }
        });
    }


}
