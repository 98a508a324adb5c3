/*
 * Shows why a withdrawal failed, taking the text from the "msg" extra; the back area and the
 * confirm button both just finish the screen.
 */
package com.zalvorix.qixiu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.leaf.library.StatusBarUtil;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.uitls.BaseActivity;

/**
 * 提现失败：显示服务器返回的原因（extra "msg"）。
 */
public class Activity_fail extends BaseActivity {
    private Toolbar toolbar;
    private RelativeLayout relat_back;
    private TextView tv_title, tv_msg;
    private Button btn_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fail);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("提现失败");
        tv_msg = findViewById(R.id.tv_msg);
        // If the intent has no "msg" extra, getStringExtra returns null and the text view shows
        // nothing.
        tv_msg.setText(getIntent().getStringExtra("msg"));
        btn_sure = findViewById(R.id.btn_sure);
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //返回提现页，可重新提交
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as the back area. No result is set, so the caller cannot tell which
                // of the two was pressed.
                finish();
            }
        });
    }
}
