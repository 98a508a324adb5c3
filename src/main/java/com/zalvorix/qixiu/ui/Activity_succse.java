/*
 * Confirms that a withdrawal request was submitted. It shows a fixed title and no data, and both
 * the back area and the confirm button just finish the screen.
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
 * 提现成功：提现申请已提交。
 */
public class Activity_succse extends BaseActivity {
    private Toolbar toolbar;
    private RelativeLayout relat_back;
    private TextView tv_title;
    private Button btn_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title is set from code; any other text on this page comes from the layout.
        setContentView(R.layout.activity_succse);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("提现成功");
        btn_sure = findViewById(R.id.btn_sure);
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as the back area. No result is set, so the opening screen sees no
                // difference between the two.
                finish();
            }
        });
    }
}
