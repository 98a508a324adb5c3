/*
 * Hosts three bottom tabs in one container and switches between them by hiding and showing
 * fragments rather than replacing them. onCreate binds the views, adds all three fragments in one
 * transaction with only the home one visible, and only then attaches the RadioGroup listener. The
 * current field tracks the visible fragment so showFragment hides exactly that one; it must start
 * as homeFragment to match the first transaction. Tab text colours are recomputed from each
 * button's checked state after every change.
 */
package com.zalvorix.qixiu;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalvorix.qixiu.fragment.HomeFragment;
import com.zalvorix.qixiu.fragment.PersonFragment;
import com.zalvorix.qixiu.fragment.ZhaopinFragment;
import com.zalvorix.qixiu.uitls.BaseActivity;

/**
 * 主页：底部三个标签（首页 / 招聘 / 我的）。
 * The three fragments are added once and only shown or hidden, so each keeps its state and its
 * EventBus registration while another tab is shown.
 */
public class MainActivity extends BaseActivity {

    private RadioGroup rg_main;
    private RadioButton rb_home, rb_zhaopin, rb_person;
    private HomeFragment homeFragment;
    private ZhaopinFragment zhaopinFragment;
    private PersonFragment personFragment;
    /**
     * The fragment now on screen, which showFragment hides before showing another.
     */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findId();
        initFragment();
        btn();
    }

    //初始化控件
    private void findId() {
        rg_main = findViewById(R.id.rg_main);
        rb_home = findViewById(R.id.rb_home);
        rb_zhaopin = findViewById(R.id.rb_zhaopin);
        rb_person = findViewById(R.id.rb_person);
    }

    //添加三个fragment，只显示首页
    private void initFragment() {
        homeFragment = new HomeFragment();
        zhaopinFragment = new ZhaopinFragment();
        personFragment = new PersonFragment();
        // All three fragments share frame_main, and the two hidden ones stay alive, so later
        // switches never re-create them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_main, homeFragment, "home")
                .add(R.id.frame_main, zhaopinFragment, "zhaopin")
                .add(R.id.frame_main, personFragment, "person")
                .hide(zhaopinFragment)
                .hide(personFragment)
                .commit();
        current = homeFragment;
        // Checking the home tab here fires no callback, because btn() attaches the listener only
        // after initFragment returns.
        rb_home.setChecked(true);
        setTabColor();
    }

    //点击事件
    private void btn() {
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside the three leaves the visible fragment as it is but still refreshes
                // the colours.
                if (checkedId == R.id.rb_home) {
                    showFragment(homeFragment);
                } else if (checkedId == R.id.rb_zhaopin) {
                    showFragment(zhaopinFragment);
                } else if (checkedId == R.id.rb_person) {
                    showFragment(personFragment);
                }
                setTabColor();
            }
        });
    }

    //显示选中的fragment，隐藏当前的
    private void showFragment(Fragment fragment) {
        // Re-selecting the visible tab returns early instead of committing an empty hide/show
        // transaction.
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commit() runs later on the main thread, but current is updated at once, so the next
        // switch already hides this fragment.
        transaction.hide(current).show(fragment).commit();
        current = fragment;
    }

    //选中的标签用主题色
    private void setTabColor() {
        RadioButton[] buttons = {rb_home, rb_zhaopin, rb_person};
        for (RadioButton button : buttons) {
            // Example: after rb_zhaopin is chosen, only that button is checked, so it gets
            // R.color.zhuti and the other two get R.color.tv_222.
            button.setTextColor(ContextCompat.getColor(this, button.isChecked() ? R.color.zhuti : R.color.tv_222));
        }
    }
}
