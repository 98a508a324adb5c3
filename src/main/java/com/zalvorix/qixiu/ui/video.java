/*
 * Opens a titled screen from the launching intent's extras: it reads "url" and "title", shows the
 * title in the toolbar under a gradient status bar and closes when the back area is tapped.
 */
package com.zalvorix.qixiu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.leaf.library.StatusBarUtil;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.uitls.BaseActivity;

public class video extends BaseActivity {

    private String url,title;
    private RelativeLayout relat_back;
    private Toolbar toolbar;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);

        // getExtras() returns null when no extras were given, so the caller must supply them; a
        // missing title only leaves the toolbar text empty.
        Bundle bundle = this.getIntent().getExtras();
        url = bundle.getString("url");
        title = bundle.getString("title");


        findId();

    }

    private void findId() {
        relat_back = findViewById(R.id.relat_back);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        tv_title = findViewById(R.id.tv_title);

        tv_title.setText(title);

        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
