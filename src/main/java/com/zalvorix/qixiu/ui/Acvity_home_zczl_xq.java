/*
 * Shows a detail screen for one record whose id arrives in the launching Intent's extras. onCreate
 * reads a saved token and offers a login prompt when it is empty, then wires the views and WebView
 * and calls Xq. Xq posts the id and token to a detail endpoint and branches on the response code.
 * On success it fills the title and time views and loads the returned content URL into the
 * WebView, whose client injects a script after each page load so that tapping an image calls the
 * JavaScript bridge and opens img_big with that image's address. A separate path renders HTML into
 * web_tv and hands each image URL to a background thread that saves it as a JPEG, passing data
 * through static fields.
 */
package com.zalvorix.qixiu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.previewlibrary.ZoomMediaLoader;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.bean.ShiPinBean;
import com.zalvorix.qixiu.ui.loging.Loging_Mian;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;
import com.zalvorix.qixiu.uitls.TestImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.wcy.htmltext.HtmlImageLoader;
import me.wcy.htmltext.HtmlText;
import me.wcy.htmltext.OnTagClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle is onCreate, then any number of Xq requests (one at start and one per login event),
 * then onDestroy, which unregisters from EventBus.
 */
public class Acvity_home_zczl_xq extends AppCompatActivity {
    private String id;
    private WebView web_introduction;
    private Toolbar toolbar;
    private RelativeLayout relat_back;
    private TextView web_tv, tv_time, tv_titles;
    public static final String CSS_STYLE = "<style>* {font-size:15px;line-height:20px;}p {color:#000000;}</style>";
    private ProgressBar progressBar1;
    /**
     * Receives the content field of a successful detail response in Xq.
     */
    private String data_img = "";
    private SharedPreferences sharedPreferences;
    private String token;
    private static LoadingDialog dialog;
    private List<String> list_url = new ArrayList<>();
    /**
     * Gets both finished page URLs from onPageFinished and generated JPEG file names from
     * saveFile, so its entries are of two kinds.
     */
    private List<String> AllImag = new ArrayList<>();
    private static final String TAG = "PictureActivity";
    /**
     * Together with mBitmap, this carries data from donwloadImg to saveFileRunnable on the worker
     * thread; being static, both fields are shared by every instance of this screen.
     */
    private static String filePath;
    private static Bitmap mBitmap;
    private ImageView imgs;
    private static String mSaveMessage = "失败";
    private static Context context;
    private static ProgressDialog mSaveDialog;
    /**
     * Runs on the thread started by donwloadImg: it opens filePath as a URL stream, decodes it
     * into mBitmap and writes it through saveFile. If filePath is empty no download happens, and
     * saveFile receives whatever mBitmap already holds.
     */
    private Runnable saveFileRunnable = new Runnable() {
        public void run() {
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    InputStream in = new URL(filePath).openStream();
                    mBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
                // Skips writing to storage once the screen is finishing.
                if (Acvity_home_zczl_xq.this != null && !Acvity_home_zczl_xq.this.isFinishing()) {
                    saveFile(mBitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posted after success and after failure alike, so the handler logs exactly once per
            // attempt.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }

    };
    /**
     * Created without an explicit Looper during construction of the activity, so it binds to the
     * main thread and handleMessage runs there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, mSaveMessage);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_home_zczl_xq);
        // Registration lets modifyBtn4 receive login events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        ZoomMediaLoader.getInstance().init(new TestImageLoader());

        sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // An empty token means no login; the prompt is shown, but the detail request below still
        // goes out with the empty token.
        if (token.equals("")) {
            dialog();
        }
        // The caller must supply extras containing "id"; without extras getExtras returns null and
        // the next line throws.
        Bundle bundles = getIntent().getExtras();
        id = bundles.getString("id");
        // Must come before Xq, because the response callbacks write into the views found here.
        findID();
        Xq(this);

        btn();
    }

    private void findID() {
        progressBar1 = findViewById(R.id.progressBar1);
        web_tv = findViewById(R.id.web_tv);
        tv_time = findViewById(R.id.tv_time);
        tv_titles = findViewById(R.id.tv_titles);
        web_introduction = findViewById(R.id.web_introduction);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        relat_back = findViewById(R.id.relat_back);
        final WebSettings webSettings = web_introduction.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The value is a percentage, so page text is drawn at a quarter of its normal size.
        webSettings.setTextZoom(25);

        web_introduction.getSettings().setJavaScriptEnabled(true);
        // window.imagelistener.openImage(src) from the page opens the tapped image full screen.
        web_introduction.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void openImage(String img) {
                startActivity(new Intent(Acvity_home_zczl_xq.this, img_big.class).putExtra("img", img));
            }
        }, "imagelistener");
        //设置支持缩放
        web_introduction.getSettings().setSupportZoom(true);
        //设置出现缩放工具 ，是否使用WebView内置的缩放组件，由浮动在窗口上的缩放控制和手势缩放控制组成
        web_introduction.getSettings().setBuiltInZoomControls(true);
        //设置Web视图
        web_introduction.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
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
     * Shows a loading dialog, posts id and token, and switches to the UI thread through
     * runOnUiThread before touching views. The local dialog hides the static field of the same
     * name.
     */
    public void Xq(Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        LogUtil.e("AAA", "id==" + id);
        OkHttpUtils.sendRequest("https://api.example/index/Weixiu/weixiu_detail", params, new OkHttpUtils.MyCallBack() {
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
            public void onResponse(final String json) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before parsing, so the spinner closes even when the JSON is
                        // malformed.
                        dialog.dismiss();
                        LogUtil.e("AAA", "视频详细======" + json);
                        try {
                            JSONObject object = new JSONObject(json);
                            // getString throws JSONException when "code" or "msg" is missing; the
                            // catch below only prints it, leaving the screen empty.
                            final String code = object.getString("code");
                            final String msg = object.getString("msg");
                            // Codes are compared as strings: a body such as
                            // {"code":"1","msg":"..."} takes this branch, "1000" is handled as an
                            // expired login, and any other code shows msg as a failure toast.
                            if (code.equals("1")) {
                                ShiPinBean Javabean = new Gson().fromJson(json, ShiPinBean.class);
                                tv_titles.setText(Javabean.getData().getZiliao().getName());
                                tv_time.setText(Javabean.getData().getZiliao().getAdd_time());
                                data_img = Javabean.getData().getZiliao().getContent();
                                init(Javabean.getData().getContent_url());
                                // loadUrl returns before the page loads and its callbacks arrive
                                // later on this same UI thread, so a client installed right after
                                // it still receives this load's onPageFinished.
                                web_introduction.setWebViewClient(new MyWebViewClient());

                            } else if (code.equals("1000")) {
                                // commit writes synchronously, so the token is gone before the
                                // login screen starts.
                                sharedPreferences.edit().clear().commit();
                                Intent intent = new Intent(Acvity_home_zczl_xq.this, Loging_Mian.class);
                                startActivity(intent);
                                // This screen is itself subscribed, but modifyBtn4 acts only on
                                // "立即登陆", so it ignores this event.
                                EventBus.getDefault().post(new EventLoging("退出登陆"));
                                finish();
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
     * Wide viewport with overview mode fits the page to the screen width. DOM storage and
     * script-opened windows are enabled for the loaded page. A null or empty URL shows a toast
     * instead of loading.
     */
    private void init(String content_url) {
        WebSettings webSettings = web_introduction.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        web_introduction.setWebChromeClient(new WebChromeClient());
        web_introduction.getSettings().setBlockNetworkImage(false);
        web_introduction.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式
        web_introduction.getSettings().setSupportZoom(true); // 支持变焦
        web_introduction.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        web_introduction.setWebChromeClient(new WebChromeClient());
        if (!TextUtils.isEmpty(content_url)) {
            web_introduction.loadUrl(content_url);
        } else {
            Toast.makeText(this, "获取URL地址失败", Toast.LENGTH_SHORT).show();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            // Nothing removes duplicates, so a URL that finishes loading more than once is added
            // again each time.
            AllImag.add(url);
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            LogUtil.e("AAA", "addImageClickListner: 加载完成");
            // Injection waits for the finished page because img elements must exist by then;
            // images inserted later by the page's own scripts get no click handler.
            addImageClickListener(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            LogUtil.e("AAA", "addImageClickListner: 开始加载");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    // Injects a script that forwards clicks on page images to window.imagelistener
    private void addImageClickListener(WebView view) {

        // The script sets onclick on every img present at that moment. Each handler passes
        // this.src, the resolved absolute address, to openImage on the bridge.
        view.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "    objs[i].onclick=function() " +
                "     { " +
                "         window.imagelistener.openImage(this.src); " +
                "     }" +
                " }" +
                "})()");
    }

    /**
     * Renders an HTML string into web_tv through HtmlText. Each image is fetched by Glide for
     * display and also handed to donwloadImg to be saved to storage. Tag taps are given empty
     * handlers, so they have no effect.
     */
    private void Html(String json) {
        HtmlText.from(json)
                .setImageLoader(new HtmlImageLoader() {
                    @Override
                    public void loadImage(String url, final Callback callback) {
                        // Each image URL starts its own download thread; because filePath is
                        // static, a later call overwrites the value that an earlier thread may
                        // still read.
                        donwloadImg(Acvity_home_zczl_xq.this, url);
                        LogUtil.e("AAA", "url====" + url.toString());
                        Glide.with(Acvity_home_zczl_xq.this)
                                .asBitmap()
                                .load(url)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        int height = resource.getHeight();
                                        int width = resource.getWidth();
                                        callback.onLoadComplete(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                        callback.onLoadFailed();
                                    }
                                });
                    }

                    @Override
                    public Drawable getDefaultDrawable() {
                        return ContextCompat.getDrawable(Acvity_home_zczl_xq.this, R.mipmap.zanweitu);
                    }

                    @Override
                    public Drawable getErrorDrawable() {
                        return ContextCompat.getDrawable(Acvity_home_zczl_xq.this, R.mipmap.zanweitu);
                    }

                    @Override
                    public int getMaxWidth() {
                        // Limits image width to the usable width of web_tv.
                        return getTextWidth();
                    }

                    @Override
                    public boolean fitWidth() {
                        return false;
                    }
                })
                .setOnTagClickListener(new OnTagClickListener() {
                    @Override
                    public void onImageClick(Context context, List<String> imageList, int position) {
                    }
                    @Override
                    public void onLinkClick(Context context, String url) {
                    }
                })
                .into(web_tv);
    }


    private int getTextWidth() {
        // Example: a 1080 px wide screen with 20 px padding on each side gives 1080 − 20 − 20 =
        // 1040.
        return getResources().getDisplayMetrics().widthPixels - web_tv.getPaddingLeft() - web_tv.getPaddingRight();
    }


    /**
     * Wraps a body fragment in a full document. The viewport fixes the scale at 1 and disables
     * user zoom, and img max-width 100% shrinks wide images to fit. Example: "<p>a</p>" becomes
     * the head followed by "<body><p>a</p></body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }

    private void dialog() {

        //创建对话框建造者
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.TransparentDialog);
        //获得对话框布局文件
        View contentView = View.inflate(this, R.layout.dialog_tcdl, null);
        //设置对话框布局
        alert.setView(contentView);
        // A back press or an outside tap closes the prompt without opening the login screen.
        alert.setCancelable(true);

        //获得控件
        RelativeLayout btn_qx = contentView.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure = contentView.findViewById(R.id.btn_sure);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText("您还没有登录，确定去登录？");

        //显示对话框
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen stays open underneath, so after login a "立即登陆" event reaches
                // modifyBtn4 and reloads the detail.
                Intent intent = new Intent(Acvity_home_zczl_xq.this, Loging_Mian.class);
                startActivity(intent);
                alertDialog.dismiss();

            }
        });

    }

    /**
     * Delivered on the main thread. Only "立即登陆" rereads the token from "isloading" and repeats Xq;
     * other types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging msg) {
        LogUtil.e("AAA", "个人中心 msg-------" + msg.getType());

        if (msg.getType().equals("立即登陆")) {
            sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            Xq(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep a reference to this destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Assigns the static fields through this and starts a new thread per call, so several
     * downloads can run at the same time.
     */
    public void donwloadImg(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
        new Thread(saveFileRunnable).start();
    }


    public void saveFile(Bitmap bm) throws IOException {
        // mkdir creates a single level, the data folder directly under the external storage root.
        File dirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/data/");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // A random UUID name keeps each saved image from overwriting an earlier one.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        LogUtil.e("AAA", "fileName==" + fileName);
        AllImag.add(fileName);
        File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/data/" + fileName);

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // JPEG at quality 80; an IOException from the stream reaches the catch in
        // saveFileRunnable.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }

}
