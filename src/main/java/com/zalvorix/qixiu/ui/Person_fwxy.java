/*
 * Reads a title and a "type" extra, shows the title in the toolbar, and posts the type as the
 * "mark" parameter to the agreement endpoint through OkHttpUtils. Both callback branches return to
 * the UI thread with runOnUiThread before touching views. A failure shows a toast. A reply with
 * code "1" has its data field wrapped by getHtmlData, prefixed with CSS_STYLE and loaded into the
 * WebView, while other codes show the server's msg. findID must run before Whht, since the reply
 * is written into the WebView that findID looks up.
 */
package com.zalvorix.qixiu.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.leaf.library.StatusBarUtil;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an HTML page fetched from the server, chosen by the "type" extra (sent as "mark"), with
 * the title from the "title" extra.
 */
public class Person_fwxy extends BaseActivity {
    private Toolbar toolbar;
    RelativeLayout relat_back;
    private WebView web_introduction;
    /**
     * Placed in front of the html tag when loading, so every element gets 15px text on a 20px line
     * and paragraphs are black.
     */
    public static final String CSS_STYLE = "<style>" + "* {font-size:15px;line-height:20px;}" + "p {color:#000;}" + "</style>";
    private TextView tv_title;
    private String type;
    private String title;
    private String mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_fwxy);
        // Both callers in Person_shezhi put "title" and "type", and getString returns null for a
        // key that is absent.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        mark = bundle.getString("type");
        // Order matters: title must be read before findID sets it on tv_title, and the request
        // goes last so the WebView exists when the reply is handled.
        findID();
        btn();
        Whht(mark);
    }

    private void findID() {
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        web_introduction = findViewById(R.id.web_introduction);
        relat_back = findViewById(R.id.relat_back);
        WebSettings ws = web_introduction.getSettings();
        ws.setTextZoom(100);//缩放至百分之多少
        ws.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        // Pinch zoom works through the built-in controls, while setDisplayZoomControls(false)
        // hides the on-screen zoom buttons.
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        // Together with the wide viewport, this starts the page zoomed out so its width fits the
        // screen.
        ws.setLoadWithOverviewMode(true);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The argument is sent as the "mark" parameter.
     */
    private void Whht(String mark) {
        // The request carries this single key and nothing else.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mark", mark);
        OkHttpUtils.sendRequest("https://api.example/index/Logreg/agreement", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                Person_fwxy.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(Person_fwxy.this,"网络加载失败");
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                LogUtil.e("AAA","个人中心===="+response);
                if(Person_fwxy.this != null){
                    // Skips all view updates when the activity is already closing by the time the
                    // reply arrives.
                    if(!Person_fwxy.this.isFinishing()){
                        Person_fwxy.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Expects {"code","msg","data"}; a missing code or msg throws
                                    // JSONException, which is only printed, so the page stays
                                    // blank. An error reply may leave out data.
                                    JSONObject object = new JSONObject(response);
                                    String msg = object.getString("msg");
                                    // The "data" field is the HTML body.
                                    String html = object.optString("data");
                                    String code = object.getString("code");
                                    // getString turns a numeric code into text, so both 1 and "1"
                                    // in the reply match here.
                                    if (code.equals("1")) {
                                        web_introduction.setBackgroundColor(Color.TRANSPARENT);
                                        String data = getHtmlData(html);
                                        web_introduction.loadDataWithBaseURL(null, CSS_STYLE + data, "text/html", "utf-8", null);//添加加载数据
                                    } else {
                                        IOSToast.showWarn(Person_fwxy.this, msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Wraps a body fragment in a full page: "<p>Hi</p>" becomes
     * "<html><head>…</head><body><p>Hi</p></body></html>". The viewport meta fixes the page to
     * device width without user scaling, and the img rule shrinks images wider than the screen
     * while keeping their proportions.
     */
    private String getHtmlData(String body) {
        String head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return "<html>" + head + "<body>" + body + "</body></html>";
    }

}
