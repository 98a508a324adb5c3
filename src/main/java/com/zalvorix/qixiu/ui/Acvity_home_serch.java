/*
 * Shows a paged list of search results for the query passed in the launch Intent and lets the user
 * open an item if they still have free views. onCreate reads the stored token, binds the views and
 * requests page one. Later pages come from the refresh layout's pull-down and load-more gestures,
 * and each response is appended to the list the adapter also holds. Tapping a card first asks the
 * free-count endpoint. Depending on the reply it opens a video or image-text detail screen by item
 * type, or it shows an upgrade dialog. currentPage and beans are shared between the gesture
 * listeners and the request callbacks.
 */
package com.zalvorix.qixiu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.adapter.Adapte_Home_serch;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.bean.LIebiaoList;
import com.zalvorix.qixiu.bean.ZcspCiShuBean;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Acvity_home_serch extends BaseActivity {

    private RelativeLayout relat_back;
    private Toolbar toolbar;
    private String one="https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1605696596358&" +
            "di=1e9153844e8f16c50c20a694ec9c3006&imgtype=0&src=http%3A%2F%2Fimage.bitautoimg.com%2Fycbdc%2F160511289528.png";
    private RecyclerView recy_all;
    /**
     * The adapter holds this same list. It is only changed in place and then followed by
     * notifyDataSetChanged, so reassigning it would leave the adapter showing the old list.
     */
    private List<LIebiaoList.DataBean.ListBean> beans=new ArrayList<>();
    private Adapte_Home_serch adapte_home_serch;
    /**
     * A 1-based page number sent as "page". Load-more raises it, refresh resets it to 1, and a
     * failed list request lowers it again.
     */
    private int currentPage=1;
    private SmartRefreshLayout refreshLayout;
    private SharedPreferences sharedPreferences;
    /**
     * This is the empty string when nothing was saved under "token", and it is sent to the
     * free-count endpoint as it is.
     */
    private String token;
    private LinearLayout linner_no;
    private EditText edit_serch;
    private String serch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_home_serch);

        //获得状态
        sharedPreferences = getSharedPreferences("isloading", MODE_PRIVATE);
        //获取token
        token = sharedPreferences.getString("token", "");
        // findID must run before All, because All reads edit_serch and results need an existing
        // adapter to land in.
        findID();
        btn();
        //搜索列表
        All(this);
    }

    private void findID() {
        refreshLayout=findViewById(R.id.refreshLayout);
        //获取传过来的参数
        serch=getIntent().getExtras().getString("serch");
        edit_serch=findViewById(R.id.edit_serch);
        relat_back=findViewById(R.id.relat_back);
        toolbar=findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        linner_no=findViewById(R.id.linner_no);
        // All sends the edit box's current text rather than this field, so if the user edits the
        // box, the next refresh or page uses the new text.
        edit_serch.setText(serch);

        recy_all=findViewById(R.id.recy_all);
        //设置适配器的数据源
        adapte_home_serch =new Adapte_Home_serch(this, beans);
        //单列纵向布局
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recy_all.setLayoutManager(staggeredGridLayoutManager);
        recy_all.setAdapter(adapte_home_serch);
        //关闭嵌套滑动
        recy_all.setNestedScrollingEnabled(false);
        //卡片item的点击
        adapte_home_serch.setCallBackListener(new Adapte_Home_serch.CallBackListener() {
            @Override
            public void OnJoinListion(int type, int id) {
                //判断用户次数
                Mianfei_times(Acvity_home_serch.this,type,id);
            }
        });
        //SmartRefreshLayout的下拉刷新和上拉加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //清空数据
                beans.clear();
                adapte_home_serch.notifyDataSetChanged();
                // This is reset before All runs because All copies currentPage into the params
                // when it is called.
                currentPage = 1;
                //搜索列表
                if (beans.size()==0){
                    All(Acvity_home_serch.this);
                }
                // This closes the refresh indicator after a fixed 2000 ms delay, whether or not
                // the request has returned by then.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request; a network failure rolls it back.
                currentPage++;
                //搜索列表
                All(Acvity_home_serch.this);
                // As with refresh, the load-more indicator closes on a fixed delay rather than on
                // the response.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    private void btn() {
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    //搜索列表
    public void All(Activity activity) {
        //正在请求数据Loading
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        HashMap<String, Object> params = new HashMap<>();
        // Example: on a fresh screen followed by two load-more gestures, this sends page 3.
        params.put("page", currentPage);
        // The category, brand and type keys are sent empty, so only page and search change between
        // calls.
        params.put("cat_id", "");
        params.put("pinpai_id", "");
        params.put("type", "");
        params.put("search", edit_serch.getText().toString());
        LogUtil.e("AAA", "params----" + params);
        OkHttpUtils.sendRequest("https://api.repair-app.example/index/Weixiu/weixiu_list", params, new OkHttpUtils.MyCallBack() {
                    @Override
                    public void onFailure(IOException e) {
                        // The reply is handled on the UI thread because it touches the dialog, the
                        // views and the shared page counter.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //请求失败Toast提示
                                IOSToast.showFail(activity,"网络加载失败,请检查网络");
                                loading.dismiss();
                                // The guard keeps 1 as the floor. A failed first load stays on 1,
                                // while a failed load of page 3 returns to 2 so the next load-more
                                // asks for page 3 again.
                                if (currentPage > 1) {
                                    currentPage--;
                                }

                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading.dismiss();
                                //请求成功，数据处理
                                LogUtil.e("AAA", "登录response" + response);

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // getString throws JSONException if "code" or "msg" is
                                    // missing. The catch below only logs it, so the list stays
                                    // unchanged and the dialog is already gone.
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    //成功
                                    if (code.equals("1")){
                                        LIebiaoList liebiaoList=new Gson().fromJson(response,LIebiaoList.class);
                                        //为空的时候的判定
                                        if (currentPage==1){
                                            if (liebiaoList.getData().getAll_page()==0){
                                                linner_no.setVisibility(View.VISIBLE);
                                            }else {
                                                linner_no.setVisibility(View.GONE);
                                            }
                                        }
                                        //添加数据
                                        beans.addAll(liebiaoList.getData().getList());
                                        //刷新适配器
                                        adapte_home_serch.notifyDataSetChanged();
                                    }else {
                                        // Any code other than "1" shows the server's message.
                                        // currentPage is not rolled back here the way it is on a
                                        // network failure.
                                        IOSToast.showFail(activity,msg);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }
        );
    }
    //判断免费次数
    public void Mianfei_times(Activity activity,int type,int id) {
        //正在请求数据Loading
        LoadingDialog loading = new LoadingDialog(activity);
        // This uses its own dialog, separate from any list request that may be running.
        loading.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        // The token may be the empty string if none was stored at startup.
        params.put("token", token);
        LogUtil.e("AAA", "params==type=" + type);
        OkHttpUtils.sendRequest("https://api.repair-app.example/index/Weixiu/mianfei_times", params, new OkHttpUtils.MyCallBack() {
                    @Override
                    public void onFailure(IOException e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //请求失败Toast提示
                                IOSToast.showFail(activity,"网络加载失败,请检查网络");
                                // A failure only shows a toast and dismisses the dialog. No screen
                                // is opened.
                                loading.dismiss();

                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading.dismiss();
                                //请求成功，数据处理
                                LogUtil.e("AAA", "登录response萨达萨达萨达省" + response);

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    //code为1时返回次数信息
                                    if (code.equals("1")){
                                        ZcspCiShuBean zcspCiShuBean =new Gson().fromJson(response,ZcspCiShuBean.class);
                                        // This event is posted for every code "1" reply, before
                                        // is_yongwan is checked, so listeners refresh their count
                                        // even when the upgrade dialog follows.
                                        EventBus.getDefault().post(new EventLoging("刷新观看次数"));

                                        //无免费次数
                                        if (zcspCiShuBean.getData().getIs_yongwan()==1){
                                            dialog_tankuang();
                                        
                                        }else {

                                            //判断条目跳取专长视频，详情，图文详情
                                            if (type==1){
                                                //专长视频详情
                                                Intent intent =new Intent(Acvity_home_serch.this,Acvity_home_zcsp_xq.class);
                                                //传值
                                                Bundle bundle=new Bundle();
                                                // The id travels as a String extra under "id"; for
                                                // example, 42 becomes "42".
                                                bundle.putString("id",id+"");
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }else {

                                                //专长图文详情
                                                Intent intent =new Intent(Acvity_home_serch.this,Acvity_home_zczl_xq.class);
                                                Bundle bundle=new Bundle();
                                                bundle.putString("id",id+"");
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }                                   
                                        }
                                        
                                    }else if (code.equals("2")){
                                        
                                        //判断条目跳取专长视频，详情，图文详情
                                        if (type==1){
                                            //专长视频详情
                                            Intent intent =new Intent(Acvity_home_serch.this,Acvity_home_zcsp_xq.class);
                                            //传值
                                            Bundle bundle=new Bundle();
                                            // Under code "2", navigation happens without parsing
                                            // the count or posting the refresh event, and the
                                            // extras match the code "1" path.
                                            bundle.putString("id",id+"");
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }else {

                                            //专长图文详情
                                            Intent intent =new Intent(Acvity_home_serch.this,Acvity_home_zczl_xq.class);
                                            Bundle bundle=new Bundle();
                                            bundle.putString("id",id+"");
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    }else {
                                        // A code other than "1" or "2" only shows the server's
                                        // message.
                                        IOSToast.showFail(activity,msg);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }
        );
    }
    //是否升级成vip
    private void dialog_tankuang() {
        // The custom layout below replaces the standard dialog body, and the TransparentDialog
        // style is applied to it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransparentDialog);
        View outerView = View.inflate(this, R.layout.dialog_home_tanchuan_cishu, null);
        builder.setView(outerView);
        // Being cancelable lets back or an outside tap close the dialog, which behaves the same as
        // the cancel button.
        builder.setCancelable(true);
        TextView tv_conten = outerView.findViewById(R.id.tv_conten);
        TextView tv_title=outerView.findViewById(R.id.tv_title);
        RelativeLayout btn_qx=outerView.findViewById(R.id.btn_qx);
        RelativeLayout btn_sure=outerView.findViewById(R.id.btn_sure);

        // The dialog is shown before the buttons are wired. This works because the listeners only
        // run on later clicks and capture alertDialog to close it.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the membership screen starts, so it is already
                // gone when the user returns to this screen.
                alertDialog.dismiss();
                //跳转会员领取
                Intent intent=new Intent(Acvity_home_serch.this,Acvity_cjhy.class);
                startActivity(intent);
            }
        });
    }
}
