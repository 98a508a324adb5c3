/*
 * Fetches the detail page of one fault code: the id from the launching Intent and the saved token
 * are posted to the backend, and on a code of 1 the content URL from the Gson-parsed bean is
 * loaded into a WebView. Before loading, init enables JavaScript and exposes a Java object named
 * imagelistener. Whenever a page finishes, MyWebViewClient injects a script that makes every img
 * call that object, which opens the tapped image in img_big. The client is set right after init,
 * inside the same UI-thread task that started the load.
 */
package com.zalvorix.qixiu.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.ChaXunXqBean;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Acvity_Chaxun_Xq extends BaseActivity {
    private Toolbar toolbar;
    private RelativeLayout relat_back;
    private TextView tv_title,tv_daima,tv_xianxiang,tv_yuanyin,tv_shiyong,tv_name;
    private WebView web_introduction,web_introduction_xianxiang;
    private SharedPreferences sharedPreferences;
    /**
     * Receives the URL of each page that finishes loading, one entry per finished load, including
     * links followed inside the WebView.
     */
    private List<String> AllImag = new ArrayList<>();
    private String token;
    private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_chaxun_xq);
        // getInt yields 0 when the extras hold no "id" key, and that 0 is sent to the server
        // unchanged.
        id = getIntent().getExtras().getInt("id");
        findId();
        btn();
        All(this);
    }
    private void findId() {
        web_introduction = findViewById(R.id.web_introduction);
        // The token is read here, so findId must run before All, which sends it.
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token","");
        toolbar = findViewById(R.id.toolbar);
        // Needs the toolbar found on the line above to paint the gradient behind the status bar.
        StatusBarUtil.setGradientColor(this, toolbar);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("卡修联盟｜故障码详情");
    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts id and token, then, on the UI thread, either loads the returned content URL or shows
     * the server's msg as a failure toast.
     */
    public void All(Activity activity ) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        Map<String,  Object> params = new HashMap<>();
        params.put("id",id);
        params.put("token",token);
        LogUtil.e("AAA","params----"+params.keySet());
        OkHttpUtils.sendRequest("https://backend.example/index/Guzhang/guzhang_detail", params, new OkHttpUtils.MyCallBack() {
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
                        LogUtil.e("AAA", "微信response"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // getString turns the value into text, so a numeric 1 and the string
                            // "1" both take the success branch.
                            if (String.valueOf(jsonObject.getString("code")).equals("1")){
                                ChaXunXqBean chaXunBean = new Gson().fromJson(response, ChaXunXqBean.class);
                                // Null data passes a null URL to init, which then shows the
                                // URL-failure toast instead of loading.
                                init(chaXunBean.getData() == null ? null : chaXunBean.getData().getContent_url());
                                // Installs the client that injects the image-click script once
                                // each page has finished.
                                web_introduction.setWebViewClient(new MyWebViewClient());
                            }else {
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

    private void init(String url){
        WebSettings webSettings = web_introduction.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持使用js
        // window.imagelistener.openImage(src) from the page opens the tapped image full screen.
        web_introduction.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void openImage(String img) {
                // Receives the src string from the page script and passes it to img_big under the
                // "img" extra.
                startActivity(new Intent(Acvity_Chaxun_Xq.this, img_big.class).putExtra("img", img));
            }
        }, "imagelistener");
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        // Together with wide viewport, this zooms the page out to fit the screen width.
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true); //开启DOM storage

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口

        web_introduction.setWebChromeClient(new WebChromeClient());
        web_introduction.getSettings().setBlockNetworkImage(false);
        web_introduction.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        web_introduction.getSettings().setSupportZoom(true);//设置可以支持缩放
        web_introduction.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        web_introduction.setWebChromeClient(new WebChromeClient());
        // Null or empty URL shows a toast and leaves the WebView empty.
        if (!TextUtils.isEmpty(url)) {
            web_introduction.loadUrl(url);// 加载webUrl链接
        } else {
            Toast.makeText(this, "获取URL地址失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 在web_introduction中加载链接
     * @param mImageUrl
     */
    private void init_xianxiang(final String mImageUrl){
        // Applies the same settings as init but registers no JavaScript object of its own.
        WebSettings webSettings = web_introduction.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持使用js
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true); //开启DOM storage

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口

        web_introduction.setWebChromeClient(new WebChromeClient());
        web_introduction.getSettings().setBlockNetworkImage(false);
        web_introduction.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        web_introduction.getSettings().setSupportZoom(true);//设置可以支持缩放
        web_introduction.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        web_introduction.setWebChromeClient(new WebChromeClient());
        if (!TextUtils.isEmpty(mImageUrl)) {
            web_introduction.loadUrl(mImageUrl);// 加载webUrl链接
        } else {
            Toast.makeText(this, "获取URL地址失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives every img on the loaded page an onclick that calls
     * window.imagelistener.openImage(src), which init() adds to the WebView.
     */
    private void addImageClickListener(WebView webView) {
        // A javascript: URL runs the script in the current page; only img elements present at that
        // moment get the onclick, so images added later open nothing.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                " { " +
                "   objs[i].onclick=function() " +
                "     { " +
                "         window.imagelistener.openImage(this.src); " +
                "     } " +
                " }" +
                "})()");
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // The default answer is false, so links open inside this WebView and each one fires
            // onPageFinished again.
            return super.shouldOverrideUrlLoading(webView, url);

        }
        @Override
        public void onPageFinished(WebView webView, String url) {
            // onPageFinished can fire more than once for one page, so the same URL may be added
            // repeatedly.
            AllImag.add(url);
            webView.getSettings().setJavaScriptEnabled(true);

            super.onPageFinished(webView, url);
            LogUtil.e("AAA", "addImageClickListner: 加载完成");

                // Runs after the load so the page's img elements exist when the script looks for
                // them.
                addImageClickListener(webView);

        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            webView.getSettings().setJavaScriptEnabled(true);
            LogUtil.e("AAA", "addImageClickListner: 开始加载");

            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

}
