/*
 * Shows the signed-in user's referral details. On create it reads the saved token and requests the
 * promotion data; a successful reply fills in the invite code, loads the QR image with Glide, and
 * wires the copy-link and save-image buttons to the values just returned. Those two buttons have
 * no listener until such a reply arrives, so earlier taps do nothing. A server code of 1000 wipes
 * the stored preferences, opens the login screen and broadcasts a logout event. A later login
 * event received over EventBus rereads the token and repeats the request; the registration made in
 * onCreate is undone in onDestroy.
 */
package com.zalvorix.qixiu.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.ui.loging.Loging_Mian;
import com.zalvorix.qixiu.uitls.DonwloadSaveImg;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;
import com.zalvorix.qixiu.uitls.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_yqhy extends AppCompatActivity {
    private RelativeLayout relat_back;
    private TextView tv_bc_img,tv_fzlj,tv_yqm;
    private ImageView img_ewm;
    /**
     * Preferences file holding the login token; a 1000 reply clears every entry in it, not just
     * the token.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Empty string when no token is stored; it is still sent, and the server's code decides what
     * follows.
     */
    private String token;
    private Bitmap mBitmap;
    private String mFileName;
    private final static String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_test/";
    private  ProgressDialog mSaveDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why the window setup
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_yqhy);
        // Registered before the first request, so a login event posted while the user signs in
        // again still reaches modifyBtn4.
        EventBus.getDefault().register(this);
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token","");
        findId();
        btn();
        Extension(this);
    }
    private void findId() {
       tv_bc_img = findViewById(R.id.tv_bc_img);
        tv_fzlj = findViewById(R.id.tv_fzlj);
        tv_yqm = findViewById(R.id.tv_yqm);
        img_ewm = findViewById(R.id.img_ewm);
        relat_back = findViewById(R.id.relat_back);

    }
    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //获取推广链接、二维码和邀请码
    private void Extension(Activity activity) {
        // The dialog stays up for the whole request and is dismissed in both the failure and the
        // response path.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        Map<String,  Object> params = new HashMap<>();
        params.put("token",token);
        // Logs only the key names, so the token value does not reach the log.
        LogUtil.e("AAA","params======"+params.keySet());
        OkHttpUtils.sendRequest("https://backend.example/index/User/tuiGuang", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // The toast and the dialog are touched only from inside runOnUiThread.
                Activity_yqhy.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        dialog.dismiss();
                    }
                });
            }
            @Override
            public void onResponse(String response) {
                Activity_yqhy.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply that arrives after the screen is destroyed is dropped before any
                        // view or the dialog is used.
                        if (isDestroyed()) {
                            return;
                        }
                        dialog.dismiss();
                        LogUtil.e("AAA", "图片---"+response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // getString throws if code, msg or data is missing; data is read even
                            // for non-1 codes, so a reply without it lands in the catch and none
                            // of the branches run.
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            String data = object.getString("data");
                            if (code.equals("1")){
                                // data arrives as a nested object; it is taken as text and parsed
                                // again here.
                                JSONObject dataObject = new JSONObject(data);
                                String tg_url = dataObject.getString("tg_url");
                                String ewm = dataObject.getString("ewm");
                                String tg_code = dataObject.getString("tg_code");
                                tv_yqm.setText("邀请码："+tg_code);
                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.mipmap.zanweitu)
                                        .error(R.mipmap.zanweitu);
                                // The placeholder shows while loading and is reused as the error
                                // image if the QR URL fails.
                                Glide.with(Activity_yqhy.this).load(ewm).apply(options).into(img_ewm);
                                LogUtil.e("AAA","ewm=="+ewm);
                                // The listener captures tg_url from this reply; each later
                                // successful reply installs a new listener with the newer link.
                                tv_fzlj.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //获取剪贴板管理器：
                                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 创建普通字符型ClipData
                                        ClipData mClipData = ClipData.newPlainText("url", tg_url);
                                        // 将ClipData内容放到系统剪贴板里。
                                        cm.setPrimaryClip(mClipData);
                                        ToastUtils.showToast(Activity_yqhy.this,"复制成功");
                                    }
                                });

                                // The image is saved from its URL, not from the bitmap already
                                // shown in img_ewm.
                                tv_bc_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                       DonwloadSaveImg.donwloadImg(Activity_yqhy.this,ewm);
                                    }
                                });
                            }else if (code.equals("1000")){
                                // commit writes synchronously, so the token is already gone when
                                // the login screen starts.
                                sharedPreferences.edit().clear().commit();
                                Intent i_ds = new Intent(Activity_yqhy.this, Loging_Mian.class);
                                startActivity(i_ds);
                                // Posted to every subscriber; this activity also receives it in
                                // modifyBtn4 but reacts only to the login type.
                                EventBus.getDefault().post(new EventLoging("退出登陆"));
                                finish();
                            }else {
                                ToastUtils.showToast(activity,msg);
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
     * Delivered on the main thread, so the request and view updates it triggers run there; any
     * event type other than the login one is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging msg) {
        LogUtil.e("AAA","个人中心 msg-------"+msg.getType());
        if (msg.getType().equals("立即登陆")){
            sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
            // The token is read again because the login flow stores a new one after the earlier
            // wipe.
            token = sharedPreferences.getString("token","");
            Extension(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
