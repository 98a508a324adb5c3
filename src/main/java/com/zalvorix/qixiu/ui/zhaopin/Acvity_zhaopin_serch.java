/*
 * Search results screen for recruitment listings. It takes the query passed in the "serch" extra,
 * shows it in the search box and loads matching entries at once. Pressing Enter in the box clears
 * the current list and searches again with the new text. ListData posts the search text with the
 * other filters empty and shows a loading dialog while the request runs. On success it appends the
 * returned entries to the list shared with the RecyclerView adapter.
 */
package com.zalvorix.qixiu.ui.zhaopin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.adapter.Adapte_Zhaopin;
import com.zalvorix.qixiu.adapter.ListZhaopinBean;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**搜索
 */
public class Acvity_zhaopin_serch extends BaseActivity {

    private Toolbar toolbar;
    private RelativeLayout relat_back;
    private EditText edit_serch;
    private RecyclerView recy_all;
    /**
     * Backing list owned by this activity and shared with adapte_zhaopin. It is changed in place,
     * followed by an adapter notification, and is never replaced, so the adapter always sees the
     * current contents.
     */
    private List<ListZhaopinBean.DataBean.ListBean> listZhaopinBeans=new ArrayList<>();
    private Adapte_Zhaopin adapte_zhaopin;
    private String serch;
    private LinearLayout linner_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_zhaopin_serch);
        findID();
        btn();
        ListData(this);
    }

    private void findID() {
        linner_no = findViewById(R.id.linner_no);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras returns null when it has none.
        serch= bundle.getString("serch");
        edit_serch = findViewById(R.id.edit_serch);
        relat_back = findViewById(R.id.relat_back);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        // Prefilling the box matters because ListData reads the query from edit_serch, not from
        // serch.
        edit_serch.setText(serch);
        recy_all = findViewById(R.id.recy_all);
        adapte_zhaopin = new Adapte_Zhaopin(this, listZhaopinBeans);
        // A staggered grid with a single span lays items out as a plain vertical list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        recy_all.setLayoutManager(staggeredGridLayoutManager);
        recy_all.setAdapter(adapte_zhaopin);
        recy_all.setNestedScrollingEnabled(false);
        edit_serch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes one Enter press run the search once, instead of on
                // both key down and key up.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Acvity_zhaopin_serch.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    //搜索功能
                    listZhaopinBeans.clear();
                    // The list is cleared first because ListData appends; without this, new
                    // results would follow the old ones.
                    adapte_zhaopin.notifyDataSetChanged();
                    ListData(Acvity_zhaopin_serch.this);
                }
                // Returning false lets the EditText still handle the key normally.
                return false;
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

    /**列表数据
     * @param activity
     */
    public void ListData(final Activity activity) {
        // The dialog is dismissed in both callbacks, so any request that reaches a callback closes
        // it.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        // Only search and status carry values; the location, gonzhong_id and salary filters are
        // sent as empty strings.
        params.put("province", "");
        params.put("city", "");
        params.put("district", "");
        params.put("gonzhong_id", "");
        params.put("salary_start", "");
        params.put("salary_end", "");
        params.put("search", edit_serch.getText().toString());
        params.put("status", 1);
        LogUtil.e("AAA", "列表params======" + params);
        OkHttpUtils.sendRequest("https://server.example/index/Zhaopin/zhaopin_list", params, new OkHttpUtils.MyCallBack() {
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
            public void onResponse(String responseStr) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing before parsing means the dialog closes even when the JSON
                        // below fails to parse.
                        dialog.dismiss();
                        LogUtil.e("AAA", "登录response" + responseStr);
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                Gson gson = new Gson();
                                ListZhaopinBean listZhaopinBean = gson.fromJson(responseStr, ListZhaopinBean.class);
                                // An all_page of 0 is taken as no results and shows the
                                // empty-state layout; any other value hides it.
                                if (listZhaopinBean.getData().getAll_page()==0){
                                    linner_no.setVisibility(View.VISIBLE);
                                }else {
                                    linner_no.setVisibility(View.GONE);
                                }
                                // Entries are appended, so a fresh search must clear
                                // listZhaopinBeans first, as the Enter handler does. The first
                                // call from onCreate starts from the initially empty list.
                                listZhaopinBeans.addAll(listZhaopinBean.getData().getList());
                                adapte_zhaopin.notifyDataSetChanged();


                            } else {
                                // A code other than "1" shows the server's msg and leaves the
                                // current list unchanged.
                                IOSToast.showFail(activity,msg);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only logged. The dialog is already gone and the
                            // list keeps its earlier contents.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }
}
