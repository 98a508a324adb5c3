/*
 * Tabbed list of the user's published recruitment posts, split into three fragments whose order
 * matches the title array. onCreate reads the saved token, sets up the toolbar, back button and
 * add action, then calls initFragment. initFragment binds the ViewPager to a MyFragmentAdapter and
 * links the TabLayout to it. setIndicatorWidth then resizes each tab after layout, so the
 * indicator line spans only the label text with a fixed gap on each side.
 */
package com.zalvorix.qixiu.ui.zhaopin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.leaf.library.StatusBarUtil;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.adapter.MyFragmentAdapter;
import com.zalvorix.qixiu.uitls.Utils_Tab;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

//发布的招聘
public class Activity_Zhaopin_order extends AppCompatActivity {

    private TabLayout tab;
    private ViewPager vp;
    private Toolbar toolbar;
    /**
     * Pages for the adapter. The page at index i is shown under title[i], so this list and the
     * title array must keep the same order and length.
     */
    private List<Fragment> list = new ArrayList<>();
    private String[] title = {"已通过", "审核中", "未通过"};
    private Fragment[] mFragments;
    private int mIndex;
    private MyFragmentAdapter adapter;
    private TextView tv_title, tv_xz;
    private RelativeLayout relat_back;
    private SharedPreferences sharedPreferences;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhaopin_order);
        // The token is read from the "isloading" preferences file and falls back to an empty
        // string when nothing is stored.
        sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        Bundle bundle = getIntent().getExtras();
        tv_xz = findViewById(R.id.tv_xz);
        tv_xz.setVisibility(View.VISIBLE);
        relat_back = findViewById(R.id.relat_back);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        tab = findViewById(R.id.tab_goods);
        vp = findViewById(R.id.vp_goods);
        Utils_Tab.reflex(tab);
        initFragment();
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_xz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen, passing an "id" extra set to an empty string.
                Intent intent = new Intent(Activity_Zhaopin_order.this, Acvity_zhaopin_add.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initFragment() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("招聘");
        Fragment_ytg fragment_ytg = new Fragment_ytg();
        Fragment_shz fragment_shz = new Fragment_shz();
        Fragment_wtg fragment_wtg = new Fragment_wtg();
        list.add(fragment_ytg);
        list.add(fragment_shz);
        list.add(fragment_wtg);
        adapter = new MyFragmentAdapter(getSupportFragmentManager(), title, list);
        vp.setAdapter(adapter);

        // A limit of 1 keeps one page on each side of the current one alive. With three pages,
        // selecting the middle tab keeps all three in memory.
        vp.setOffscreenPageLimit(1);

        //设置当前显示标签页为第一页

        vp.setCurrentItem(0);

        tab.setupWithViewPager(vp);//此方法就是让tablayout和ViewPager联动
        // The value 20 becomes a layout margin, so it is applied in raw pixels, not dp.
        setIndicatorWidth(tab, 20);

    }

    public void setIndicatorWidth(TabLayout tabLayout, int margin) {

        // Posting defers the work until after the TabLayout has been laid out, when the tab views
        // and their text widths exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    Field tabLayoutField = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
                    tabLayoutField.setAccessible(true);

                    LinearLayout mTabStrip = (LinearLayout) tabLayoutField.get(tabLayout);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        Field textViewField = tabView.getClass().getDeclaredField("textView");
                        textViewField.setAccessible(true);

                        TextView textView = (TextView) textViewField.get(tabView);
                        // Zeroing the padding makes the tab view exactly as wide as the text width
                        // set below, and the indicator follows the tab view's width.
                        tabView.setPadding(0, 0, 0, 0);

                        // 字多宽线就多宽，所以测量textView的宽度
                        int width = textView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED specs, so a label that has not been
                            // laid out yet reports its natural width.
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }

                        // 设置tab左右间距  注意这里不能使用Padding 因为线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // For example, a 60 px label with margin 20 gets a 60 px tab with 20 px on
                        // each side, 100 px in total.
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
