/*
 * Settings screen that shows and clears the app cache size, opens other screens, and runs a
 * version check or logout after a confirm dialog. The two agreement entries both open Person_fwxy,
 * differing only in the "title" and "type" extras. dialog(type, title) is shared by the two
 * confirmed actions, with type 1 meaning version check and any other value logout. Logout clears
 * the "isloading" preferences, opens Loging_Mian, posts an EventLoging on EventBus and closes this
 * screen. The version check downloads the server's version list and, when a type-1 entry is newer
 * than the installed versionName, opens its URL with a view intent.
 */
package com.zalvorix.qixiu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.BanbenBean;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.ui.loging.Loging_Mian;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.DataCleanManagerUtils;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Person_shezhi extends BaseActivity {
    private RelativeLayout relat_back;
    private TextView tv_title;
    private RelativeLayout relat_xgmm;
    private RelativeLayout relat_fwxy;
    private RelativeLayout relat_ysxy;
    private RelativeLayout relat_tcdl;
    private RelativeLayout relat_bbgx;
    /**
     * The "isloading" preferences file; logout clears every key in it, the token included.
     */
    private SharedPreferences sharedPreferences;
    private String token;
    private RelativeLayout relat_hc;
    /**
     * Last formatted cache size, shown in tv_hc.
     */
    private String cache = "";
    private TextView tv_hc;
    /**
     * One helper instance both measures and clears the cache.
     */
    private DataCleanManagerUtils dataCleanManagerUtils=new DataCleanManagerUtils();
    private Toolbar toolbar;
    private RelativeLayout relat_xgxx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_shezhi);
        sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        findId();
        btn();
        // Runs after findId because it writes the size into tv_hc.
        getTotalCache();
    }

    /**
     * Asks the helper for the formatted total size and shows it; any exception is only printed, so
     * tv_hc keeps its previous text.
     */
    private void getTotalCache() {
        try {
             cache = dataCleanManagerUtils.getTotalCacheSize(Person_shezhi.this);
            LogUtil.e("AAA", "cache====" + cache);
            tv_hc.setText(cache);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void findId() {
        relat_xgxx=findViewById(R.id.relat_xgxx);
        relat_bbgx = findViewById(R.id.relat_bbgx);
        relat_hc = findViewById(R.id.relat_hc);
        tv_hc = findViewById(R.id.tv_hc);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("设置");
        relat_xgmm = findViewById(R.id.relat_xgmm);
        relat_fwxy = findViewById(R.id.relat_fwxy);
        relat_ysxy = findViewById(R.id.relat_ysxy);
        relat_tcdl = findViewById(R.id.relat_tcdl);
    }

    private void btn() {
    relat_bbgx.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Type 1 makes the confirm button run the version check.
            dialog(1,"版本更新");
        }
    });
        relat_hc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears first, then measures again so the label shows the size left after
                // clearing.
                dataCleanManagerUtils.clearAllCache(Person_shezhi.this);
                getTotalCache();

            }
        });
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        relat_xgmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Person_shezhi.this, perxon_xgmm.class);
                startActivity(intent);
            }
        });
        relat_fwxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Person_shezhi.this, Person_fwxy.class);
                Bundle bundle=new Bundle();
                // Person_fwxy sends "type" to the server as "mark": "1" is the service agreement.
                bundle.putString("title","服务协议");
                bundle.putString("type","1");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        relat_ysxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Person_shezhi.this, Person_fwxy.class);
                Bundle bundle=new Bundle();
                bundle.putString("title","隐私政策");
                // Same screen as the entry above; type "3" is sent to the server as mark "3", so
                // the server picks which text to return.
                bundle.putString("type","3");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        relat_tcdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 falls into the logout branch, which handles any type other than 1.
                dialog(2,"确定退出登录");
            }
        });
        relat_xgxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Person_shezhi.this, Person_Grxx.class);
                startActivity(intent);
            }
        });

    }



        /**
         * Builds the confirm dialog from dialog_tcdl with the given title; setCancelable(true)
         * lets back or an outside tap close it without acting. The cancel button only dismisses,
         * and the confirm button branches on type, which the listener captures.
         */
        private void dialog(int type,String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Person_shezhi.this, R.style.TransparentDialog);
        View view = View.inflate(Person_shezhi.this, R.layout.dialog_tcdl, null);
        builder.setView(view);
        builder.setCancelable(true);
        TextView tv_title = view.findViewById(R.id.tv_title);
        RelativeLayout btn_qx = view.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = view.findViewById(R.id.btn_sure);
        tv_title.setText(title);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        //取消
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type==1){
                        //检查版本更新
                        getVersion();
                        alertDialog.dismiss();
                    }
                    else {
                        // commit() writes synchronously, so the preferences are already empty on
                        // disk when the login screen starts.
                        sharedPreferences.edit().clear().commit();
                        Intent intent=new Intent(Person_shezhi.this, Loging_Mian.class);
                        startActivity(intent);
                        // Broadcasts the logout on the default EventBus so any subscribed screen
                        // can react.
                        EventBus.getDefault().post(new EventLoging("退出登陆"));
                        alertDialog.dismiss();
                        // Closing this screen keeps settings out of the back stack behind the
                        // login screen.
                        finish();
                    }
                }
            });
    }

    /**
     * Reads the installed versionName, then posts an empty parameter map to the version endpoint;
     * the reply is handled on the UI thread only while this screen is not finishing.
     */
    private void getVersion() {
        PackageManager pm = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Captured by the callback below for the comparison.
        String versionName = packageInfo.versionName;
        HashMap<String, Object> params = new HashMap<>();
        OkHttpUtils.sendRequest("https://api.example/index/Index/version", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                Person_shezhi.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(Person_shezhi.this, "网络加载失败");
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                LogUtil.e("AAA", "个人中心====" + response);
                if (Person_shezhi.this != null) {
                    if (!Person_shezhi.this.isFinishing()) {
                        Person_shezhi.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // Both msg and code must be present, otherwise the
                                    // JSONException branch runs.
                                    String msg = object.getString("msg");
                                    String code = object.getString("code");
                                    if (code.equals("1")) {
                                        // Parsed a second time with Gson to read the data list;
                                        // every entry with type 1 is checked, so each one found
                                        // runs its own comparison and may open its own link or
                                        // toast.
                                        BanbenBean banbenBean = new Gson().fromJson(response, BanbenBean.class);
                                        for (int i =0;i<banbenBean.getData().size();i++){
                                            if(banbenBean.getData().get(i).getType()==1){
                                                LogUtil.e("AAA","运行这里边");
                                                String version = banbenBean.getData().get(i).getVersion();
                                                // Versions are compared part by part as whole
                                                // numbers, so "1.10" is newer than "1.9".
                                                String[] localParts = versionName.split("\\."), serverParts = version.split("\\.");
                                                int newer = 0;
                                                // Stops at the first differing part and counts a
                                                // missing part as 0: local "1.2" against server
                                                // "1.2.1" ties at 1 and 2, then compares 1 with 0,
                                                // so newer is 1.
                                                for (int k = 0; newer == 0 && k < Math.max(localParts.length, serverParts.length); k++) {
                                                    newer = Integer.compare(k < serverParts.length ? Integer.parseInt(serverParts[k]) : 0, k < localParts.length ? Integer.parseInt(localParts[k]) : 0);
                                                }
                                                String url = banbenBean.getData().get(i).getUrl();
                                                // A positive result means the server version is
                                                // newer; equal or older versions show the up-to-date
                                                // warning.
                                                if(newer>0){
                                                    Intent intent=new Intent();
                                                    // A view intent with the download URL lets the
                                                    // system choose an app, such as a browser, to open
                                                    // it.
                                                    intent.setAction("android.intent.action.VIEW");
                                                    Uri uri = Uri.parse(url);
                                                    intent.setData(uri);
                                                    startActivity(intent);
                                                }
                                                else {
                                                    IOSToast.showWarn(Person_shezhi.this,"当前已是最新版本");
                                                }
                                            }

                                        }
                                    } else {
                                        // Non-success codes show the server's msg as a warning.
                                        IOSToast.showWarn(Person_shezhi.this, msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Unlike Person_fwxy, a reply that fails to parse also shows
                                    // the network failure toast here.
                                    IOSToast.showFail(Person_shezhi.this, "网络加载失败");
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
