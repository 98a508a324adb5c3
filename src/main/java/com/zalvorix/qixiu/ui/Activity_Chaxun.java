/*
 * Fault-code search screen with three independent query forms: by code, by SPN plus FMI, and by
 * description text. Each search button reads its fields and trims them. If a required field is
 * empty it shows a warning toast and stops. Otherwise it starts a different result activity and
 * passes the query in an extras bundle. This screen keeps no state between searches; every click
 * reads the current field text afresh.
 */
package com.zalvorix.qixiu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.leaf.library.StatusBarUtil;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;

/**
 * 故障码查询：按故障码、按SPN+FMI、按中文描述三种查询，各自打开对应的结果页。
 */
public class Activity_Chaxun extends BaseActivity {
    private Toolbar toolbar;
    private RelativeLayout relat_back;
    private TextView tv_title, tv_serch_gzm, tv_serch_fmi, tv_serch_zw;
    private EditText edit_gzm, edit_spn, edit_fmi, edit_zhongwen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaxun);
        findId();
        btn();
    }

    private void findId() {
        toolbar = findViewById(R.id.toolbar);
        // Needs the toolbar found first, since it colours the status bar to match that view.
        StatusBarUtil.setGradientColor(this, toolbar);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        // Sets the title in code rather than in the layout.
        tv_title.setText("卡修联盟｜故障码库");
        edit_gzm = findViewById(R.id.edit_gzm);
        edit_spn = findViewById(R.id.edit_spn);
        edit_fmi = findViewById(R.id.edit_fmi);
        edit_zhongwen = findViewById(R.id.edit_zhongwen);
        tv_serch_gzm = findViewById(R.id.tv_serch_gzm);
        tv_serch_fmi = findViewById(R.id.tv_serch_fmi);
        tv_serch_zw = findViewById(R.id.tv_serch_zw);
    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, returning to whatever started it.
                finish();
            }
        });
        //故障码查询
        tv_serch_gzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() means input of only spaces counts as empty: "  " becomes "" and triggers
                // the warning.
                String serch = edit_gzm.getText().toString().trim();
                if (serch.equals("")) {
                    IOSToast.showWarn(Activity_Chaxun.this, "请输入故障码");
                    return;
                }
                Intent intent = new Intent(Activity_Chaxun.this, Acvity_Chaxun_next.class);
                Bundle bundle = new Bundle();
                // The code travels under the key "serch"; the description search below uses the
                // same key but starts a different activity.
                bundle.putString("serch", serch);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //SPN + FMI 查询
        tv_serch_fmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String start = edit_spn.getText().toString().trim();
                String end = edit_fmi.getText().toString().trim();
                // SPN is checked first, so with both fields empty only the SPN warning shows.
                if (start.equals("")) {
                    IOSToast.showWarn(Activity_Chaxun.this, "请输入SPN");
                    return;
                }
                if (end.equals("")) {
                    IOSToast.showWarn(Activity_Chaxun.this, "请输入FMI");
                    return;
                }
                Intent intent = new Intent(Activity_Chaxun.this, Acvity_Chaxun_next_fmi.class);
                Bundle bundle = new Bundle();
                // SPN goes under serch_start and FMI under serch_end, both as trimmed text.
                bundle.putString("serch_start", start);
                bundle.putString("serch_end", end);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //中文描述查询
        tv_serch_zw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is trimmed like the code, so inner spaces stay but leading and
                // trailing ones are dropped.
                String serch = edit_zhongwen.getText().toString().trim();
                if (serch.equals("")) {
                    IOSToast.showWarn(Activity_Chaxun.this, "请输入故障描述");
                    return;
                }
                Intent intent = new Intent(Activity_Chaxun.this, Acvity_Chaxun_next_zhongwen.class);
                Bundle bundle = new Bundle();
                bundle.putString("serch", serch);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
