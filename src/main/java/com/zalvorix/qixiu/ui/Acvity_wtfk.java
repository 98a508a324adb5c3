/*
 * Collects a feedback title and description, checks that neither is empty, and posts them with the
 * saved login token to the feedback endpoint. onCreate registers with EventBus, reads the token
 * from the "isloading" preferences, and then binds views and click handlers. onDestroy
 * unregisters. The title field drives a live length counter through the TextWatcher callbacks. A
 * reply code of "1" closes the screen. "1000" clears the stored preferences, opens the login
 * screen and broadcasts a logout event. Any other code shows the server message.
 */
package com.zalvorix.qixiu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.leaf.library.StatusBarUtil;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.ui.loging.Loging_Mian;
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
 * 问题反馈
 */
public class Acvity_wtfk extends BaseActivity  implements TextWatcher {
    /**
     * Holds the "isloading" preferences. The same object is cleared on code "1000" and reassigned
     * when a login event arrives.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Login token sent with each submission. It is an empty string when none is saved, and
     * modifyBtn4 replaces it after a login event.
     */
    private String token;

    private Toolbar toolbar;
    private TextView tv_tj;
    //        标题右侧自定义
    private RelativeLayout relat_back;
    private TextView tv_title;
    private EditText edit_wenti;
    private EditText edit_title;
    /**
     * Shows the title length as "n/15" and is updated after every edit of edit_title.
     */
    private TextView tv_number;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_wtfk);

        // Registering here lets modifyBtn4 receive login events while the screen is alive;
        // onDestroy does the matching unregister.
        EventBus.getDefault().register(this);
        sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");

        // findID has to run before btn, because btn attaches listeners to the views that findID
        // looks up.
        findID();
        btn();



    }

    private void findID() {
        tv_title=findViewById(R.id.tv_title);
        tv_number=findViewById(R.id.tv_number);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);


        tv_tj=findViewById(R.id.tv_tj);
        edit_wenti=findViewById(R.id.edit_wenti);
        edit_title=findViewById(R.id.edit_title);
        // Only the title field is watched, so the counter reflects the title and never the
        // description.
        edit_title.addTextChangedListener(this);

        relat_back=findViewById(R.id.relat_back);
        tv_title.setText("意见反馈");

    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked first, so when both fields are empty only the title prompt
                // appears. Whitespace-only text passes both checks because nothing is trimmed
                // before the comparison.
                if (edit_title.getText().toString().equals("")){
                    IOSToast.showFail(Acvity_wtfk.this,"请填写标题");

                }else if (edit_wenti.getText().toString().equals("")){
                    IOSToast.showFail(Acvity_wtfk.this,"请描述问题详情");

                }else{
                    add_news(Acvity_wtfk.this);
                }


            }
        });
    }
    /**
     * Sends the title, the description and the cached token as one feedback entry. The loading
     * dialog is dismissed on both the failure path and the response path. If the reply is not
     * valid JSON, the network failure toast is shown, and the screen stays open.
     */
    public void add_news(final Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        // The keys token, title and content are sent as one parameter map through OkHttpUtils.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("title", edit_title.getText().toString());
        params.put("content", edit_wenti.getText().toString());
        // Only the key set is logged, so the token and the typed text are not written to the log.
        LogUtil.e("AAA","params----"+params.keySet());

        OkHttpUtils.sendRequest("https://server.example/index/User/add_news", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // Posting to the UI thread keeps the toast and the dialog dismissal on the main
                // thread, whatever thread OkHttpUtils calls back on.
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
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when "code" or "msg" is absent, which
                            // also ends in the catch below and its failure toast.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                ToastUtils.showToast(activity, msg);
                                finish();

                            } else if (code.equals("1000")) {
                                // commit writes synchronously, so the stored values are gone
                                // before the login screen starts. clear removes every key in these
                                // preferences, not only the token.
                                sharedPreferences.edit().clear().commit();
                                Intent it = new Intent(Acvity_wtfk.this, Loging_Mian.class);
                                startActivity(it);
                                // Other EventLoging subscribers receive the logout type. This
                                // screen's own handler ignores it, because it only acts on the
                                // login type.
                                EventBus.getDefault().post(new EventLoging("退出登陆"));
                                finish();
                            } else {
                                IOSToast.showFail(activity, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            IOSToast.showFail(activity, "网络加载失败,请检查网络");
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
        // For example, after typing "Hello" into the title the counter reads "5/15".
        tv_number.setText(s.length()+"/15");
    }

    /**
     * After a "立即登陆" event, the token is reloaded and the submit button is rebound with the
     * same empty-title and empty-description checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging msg) {
        LogUtil.e("AAA", "个人中心 msg-------" + msg.getType());
        if (msg.getType().equals("立即登陆")) {
            sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            btn();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, EventBus no longer delivers events to modifyBtn4 on this destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

}
