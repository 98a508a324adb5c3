/*
 * Shows the user's wallet: the balance and a withdraw entry come from the user-info request, and a
 * paged list of money records comes from the user_money request, filtered by the two radio
 * buttons. Every reload path (pull to refresh, a filter tap, or the refresh and login events)
 * resets currentPage to 1 and empties Data before calling Wallet(). Wallet() then appends each
 * returned page and switches the empty and end views. Tapping a record asks money_detail for it
 * and shows the HTML reason in a dialog. The EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.zalvorix.qixiu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvorix.qixiu.App;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.adapter.Adapter_wdqb;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.bean.UserBean;
import com.zalvorix.qixiu.bean.WalletBean;
import com.zalvorix.qixiu.ui.loging.Loging_Mian;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;
import com.zzhoujay.richtext.RichText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//我的钱包
public class Person_wdqb extends BaseActivity {

    /**
     * Both are read from the "isloading" preferences in onCreate; token goes with the wallet and
     * user requests and is reread only on the login event.
     */
    private String uid, token;
    private int currentPage = 1;//初识页数
    /**
     * Starts empty, so the first load sends an empty status; a filter tap sets "1" or "2", which
     * is then kept for all later pages and refreshes.
     */
    private String type = "";//筛选类型，1:rbMan，2:rbWman
    private RelativeLayout relat_back, relat_you;
    /**
     * linner_no and relat_you are switched against each other on each first page; tv_ddl is shown
     * only when a later page comes back empty.
     */
    private LinearLayout linner_no;
    private TextView tv_title, tv_wdye, tv_tx, tv_ddl;

    private RecyclerView recy_yy;

    private RadioButton rbMan;
    private RadioButton rbWman;
    private SmartRefreshLayout refreshLayout;
    private Toolbar toolbar;
    private Adapter_wdqb adapte_wdqb;
    /**
     * Handed to the adapter; this class only clears it or appends to it, and each append is
     * followed by notifyDataSetChanged().
     */
    private List<WalletBean.DataBean.ListBean> Data = new ArrayList<>();

    //初始化
    private SharedPreferences sharedPreferences;

    /**
     * Style block giving 15px text with a 20px line height and black paragraph text.
     */
    public static final String CSS_STYLE = "<style>* {" +
            "font-size:15px;" +
            "line-height:20px;" +
            "}" +
            "p {" +
            "color:#000;" +
            "}</style>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_wdqb);
        // Paired with the unregister in onDestroy, so modifyBtn4 stops receiving events once the
        // screen is gone.
        EventBus.getDefault().register(this);


        sharedPreferences = this.getSharedPreferences("isloading", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        uid = sharedPreferences.getString("uid", "");

        // Wallet() is called before findId(); its callback touches the views and the adapter, so
        // this order relies on the callback running only after findId() has assigned them.
        Wallet();
        findId();
        btn();
        // Runs alongside Wallet(); the balance and the withdraw listener are set only when this
        // response succeeds.
        User(this);
    }

    //初始化控件
    private void findId() {
        tv_ddl = findViewById(R.id.tv_ddl);
        relat_you = findViewById(R.id.relat_you);
        linner_no = findViewById(R.id.linner_no);
        tv_wdye = findViewById(R.id.tv_wdye);
        refreshLayout = findViewById(R.id.refreshLayout);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        recy_yy = findViewById(R.id.recy_yy);
        tv_tx = findViewById(R.id.tv_tx);
        relat_back = findViewById(R.id.relat_back);
        tv_title = findViewById(R.id.tv_title);
        rbMan = findViewById(R.id.rbMan);
        rbWman = findViewById(R.id.rbWman);
        adapte_wdqb = new Adapter_wdqb(this, Data);

        //设置RecyclerView
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_yy.setLayoutManager(layoutManager);
        recy_yy.setAdapter(adapte_wdqb);
        recy_yy.setNestedScrollingEnabled(false);
        // The adapter reports the tapped record's id, which tradeDetails turns into a detail
        // dialog.
        adapte_wdqb.setCallBackListener(new Adapter_wdqb.CallBackListener() {
            @Override
            public void onTouchClickListener(int id) {
                tradeDetails(id);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes Wallet() treat the response as a first page and reset
                // the empty view; the size check right after clear always passes.
                Data.clear();
                currentPage = 1;
                if (Data.size() == 0) {
                    Wallet();
                }
                // The header closes after 2000 ms whether or not the request has answered.
                refreshLayout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; a network failure rolls it back.
                currentPage++;
                Wallet();
                // As with refresh, the footer closes on a fixed delay, not on the response.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    //点击事件
    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("我的钱包");

        rbMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked state and backgrounds are set by hand on both buttons, so after a tap
                // exactly one is checked and shows its "sure" drawable.
                rbMan.setChecked(true);
                rbWman.setChecked(false);
                rbMan.setBackgroundResource(R.drawable.btn_nan_sure);
                rbWman.setBackgroundResource(R.drawable.btn_nv_no);
                // Starting again from page 1 with an empty list keeps records of the old filter
                // from mixing with the new one.
                type = "1";
                Data.clear();
                currentPage = 1;
                if (Data.size() == 0) {
                    Wallet();
                }
            }
        });

        rbWman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbMan.setChecked(false);
                rbWman.setChecked(true);
                rbMan.setBackgroundResource(R.drawable.btn_nan_no);
                rbWman.setBackgroundResource(R.drawable.btn_nv_sure);
                type = "2";
                Data.clear();
                currentPage = 1;
                if (Data.size() == 0) {
                    Wallet();
                }
            }
        });
    }


    /**
     * Requests page currentPage with the token and the status filter and appends the result to
     * Data; callers that want a fresh list must clear Data and set currentPage to 1 first.
     */
    private void Wallet() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("token", token);
        params.put("status", type);

        OkHttpUtils.sendRequest("https://api.app.example/index/Tixian/user_money", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(Person_wdqb.this, "网络加载失败");
                        // Only the step made by load more is undone: a failed request for page 3
                        // sets currentPage back to 2, so the next load more asks for page 3 again;
                        // page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("AAA", "个人中心====" + response);
                // Skips all UI work when the screen is finishing, so no views are touched after
                // the user leaves.
                if (Person_wdqb.this != null && !Person_wdqb.this.isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(response);
                                final String msg = object.getString("msg");
                                if (object.getString("code").equals("1")) {
                                    WalletBean walletBean = new Gson().fromJson(response, WalletBean.class);
                                    // A first page decides between the empty placeholder and the
                                    // list, and hides any end marker left by an earlier pass.
                                    if (currentPage == 1) {
                                        if (walletBean.getData().getList().size() == 0) {
                                            linner_no.setVisibility(View.VISIBLE);
                                            relat_you.setVisibility(View.GONE);
                                        } else {
                                            linner_no.setVisibility(View.GONE);
                                            relat_you.setVisibility(View.VISIBLE);
                                        }
                                        tv_ddl.setVisibility(View.GONE);
                                    } else {
                                        // On later pages an empty list means no more records;
                                        // currentPage is not stepped back, so if page 4 is empty,
                                        // the next load more asks for page 5.
                                        if (walletBean.getData().getList().size() == 0) {
                                            tv_ddl.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Runs for every success, so an empty page adds nothing and
                                    // leaves the list as it was.
                                    Data.addAll(walletBean.getData().getList());
                                    adapte_wdqb.notifyDataSetChanged();
                                } else if (!object.getString("code").equals("2") && !object.getString("code").equals("3")) {
                                    IOSToast.showWarn(Person_wdqb.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches one record by the id the adapter reported; only the id is sent. On success it shows
     * a dialog whose body is the server's money_str rendered as rich text.
     */
    private void tradeDetails(int id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);

        OkHttpUtils.sendRequest("https://api.app.example/index/Tixian/money_detail", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(Person_wdqb.this, "网络加载失败");
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("AAA", "个人中心====" + response);
                if (Person_wdqb.this != null && !Person_wdqb.this.isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(response);
                                final String msg = object.getString("msg");
                                // "data" is read before the code is checked; an error response
                                // without it gives "".
                                String data = object.optString("data");
                                if (object.getString("code").equals("1")) {
                                    // optString gives the text form of "data" whether the value is
                                    // a nested object or a string, so it is parsed again here to
                                    // read money_str.
                                    JSONObject dataObject = new JSONObject(data);
                                    String money_str = dataObject.getString("money_str");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Person_wdqb.this, R.style.TransparentDialog);
                                    View view = View.inflate(Person_wdqb.this, R.layout.dialog_wdqb, null);
                                    builder.setView(view);
                                    builder.setCancelable(true);
                                    RelativeLayout btn_qx = view.findViewById(R.id.btn_qx);
                                    RelativeLayout btn_sure = view.findViewById(R.id.btn_sure);
                                    TextView tv_cotent = view.findViewById(R.id.tv_cotent);
                                    TextView tv_title = view.findViewById(R.id.tv_title);

                                    //提现html格式内容
                                    tv_cotent.setVisibility(View.VISIBLE);
                                    RichText.from(money_str).into(tv_cotent);
                                    tv_title.setText("查看原因");
                                    //隐藏取消按钮
                                    btn_qx.setVisibility(View.GONE);

                                    // The listeners are attached after show(), and both dismiss
                                    // the same dialog.
                                    final AlertDialog dialog = builder.create();
                                    dialog.show();

                                    btn_qx.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    btn_sure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (object.getString("code").equals("2") || object.getString("code").equals("3")) {
                                    App.Loging_Fail(msg, Person_wdqb.this);
                                } else {
                                    IOSToast.showWarn(Person_wdqb.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    //获取用户信息
    public void User(final Activity activity) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        //发送请求
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        // Only the key names are logged, not the token itself.
        LogUtil.e("AAA", "params----" + params.keySet());
        OkHttpUtils.sendRequest("https://api.app.example/index/User/index", params, new OkHttpUtils.MyCallBack() {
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
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        LogUtil.e("AAA", "登录response" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            if (code.equals("1")) {
                                final UserBean data = new Gson().fromJson(response, UserBean.class);
                                tv_wdye.setText(data.getData().getMoney());
                                // tv_tx gets its listener only here, after a successful response;
                                // the money string captured now goes to Activity_xj_tx under the
                                // "All" key.
                                tv_tx.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Person_wdqb.this, Activity_xj_tx.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("All", data.getData().getMoney());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            } else if (code.equals("1000")) {
                                // Code "1000" clears all stored login data with a synchronous
                                // commit, opens the login screen, posts a "退出登陆" event and closes
                                // this screen.
                                sharedPreferences.edit().clear().commit();
                                Intent intent = new Intent(Person_wdqb.this, Loging_Mian.class);
                                startActivity(intent);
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
     * Runs on the main thread for each EventLoging. "刷新钱包" reloads page 1 and the user info with
     * the current token, and "立即登陆" rereads the token first and then does the same; any other type
     * is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging msg) {
        LogUtil.e("AAA", "个人中心 msg-------" + msg.getType());
        if (msg.getType().equals("刷新钱包")) {
            Data.clear();
            currentPage = 1;
            if (Data.size() == 0) {
                Wallet();
                User(this);
            }
        }
        if (msg.getType().equals("立即登陆")) {
            // Only the token is reread here; uid keeps the value loaded in onCreate.
            sharedPreferences = this.getSharedPreferences("isloading", MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");

            Data.clear();
            currentPage = 1;
            if (Data.size() == 0) {
                Wallet();
                User(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
