/*
 * Shows HTML handed over in the "value" extra under the "title" extra, reusing Person_fwxy's
 * layout, WebView settings, CSS_STYLE and page wrapper. Nothing is fetched: findID loads the
 * content right after setting up the WebView, so both extras must be read before it runs.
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

public class Person_home_tankuang extends BaseActivity {
    private Toolbar toolbar;
    RelativeLayout relat_back;
    private WebView web_introduction;
    public static final String CSS_STYLE = "<style>" + "* {font-size:15px;line-height:20px;}" + "p {color:#000;}" + "</style>";
    private TextView tv_title;
    private String title;
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_fwxy);
        Bundle bundle = getIntent().getExtras();
        // Holds the HTML body itself, not a key sent to a server.
        value = bundle.getString("value");
        title = bundle.getString("title");

        findID();
        btn();
    }

    private void findID() {
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        web_introduction = findViewById(R.id.web_introduction);
        relat_back = findViewById(R.id.relat_back);
        WebSettings ws = web_introduction.getSettings();
        ws.setTextZoom(100);//缩放至百分之多少
        ws.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setLoadWithOverviewMode(true);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        // Transparent so the layout background shows behind the page.
        web_introduction.setBackgroundColor(Color.TRANSPARENT);
        String data = getHtmlData(value);
        // A null base URL leaves relative links and image paths without a base to resolve against.
        web_introduction.loadDataWithBaseURL(null, CSS_STYLE + data, "text/html", "utf-8", null);//添加加载数据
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
     * Builds the same page shell as Person_fwxy.getHtmlData, and string concatenation turns a null
     * body into the text "null".
     */
    private String getHtmlData(String body) {
        String head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return "<html>" + head + "<body>" + body + "</body></html>";
    }

}
