/*
 * Builds the personal-center screen. It reads a saved login token from the "isloading" shared
 * preferences and uses it to choose between two sets of click handlers: logged-in rows open their
 * screens, and logged-out rows open a login prompt. Three server requests fill the views: User
 * loads the profile and membership, Kf loads the contact details and filing number, and Kaiguan
 * shows or hides the recruitment row. The token, phone and wechar fields are shared between these
 * requests, the click handlers and the EventBus handler. Pull-to-refresh and login, logout,
 * payment or refresh events re-run User, and login and logout also re-read the token and rebind
 * the handlers.
 */
package com.zalvorix.qixiu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.bean.UserBean;
import com.zalvorix.qixiu.ui.Activity_Wdgk;
import com.zalvorix.qixiu.ui.Activity_yqhy;
import com.zalvorix.qixiu.ui.Acvity_cjhy;
import com.zalvorix.qixiu.ui.Acvity_txgl;
import com.zalvorix.qixiu.ui.Acvity_wtfk;
import com.zalvorix.qixiu.ui.Person_Grxx;
import com.zalvorix.qixiu.ui.Person_fwxy;
import com.zalvorix.qixiu.ui.Person_shezhi;
import com.zalvorix.qixiu.ui.Person_wdqb;
import com.zalvorix.qixiu.ui.loging.Loging_Mian;
import com.zalvorix.qixiu.ui.zhaopin.Activity_Zhaopin_order;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references, the current token and the contact values. Every view field is null
 * until findID runs, so findID must come before any other method here.
 */
public class PersonFragment extends Fragment {


    private RelativeLayout relat_qb,relat_wdtd,relat_lxwm,relat_yqhy,relat_yjfk,relat_zp,relat_txgl,relat_zcxy;
    private ImageView img_shezhi,img_tx;
    private TextView tv_sp_number,tv_tw_number,tv_benanhao,tv_tuandui,tv_zhaopin,tv_nicheng,tv_huiyuan,tv_yue,tv_dqsj,tv_kaitong,tv_wdl;
    private LinearLayout linner_denglu;
    private Toolbar toolbar;
    /**
     * A copy of the saved token, where an empty string means logged out. It is read once in
     * onCreateView and again only for the "退出登陆" and "立即登陆" events, so changes to the preferences
     * in between are not seen here.
     */
    private String token;
    /**
     * Filled only by a successful Kf response. Until then they are null, and the contact dialog
     * shows whatever values these fields hold at the moment of the click.
     */
    private String phone,wechar;
    private SmartRefreshLayout refreshLayout;
    private SharedPreferences sharedPreferences;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_person, null, false);
        //===========获取shareprferance的token==================================
        sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
        // The empty default makes a missing key look the same as a logged-out user, which sends
        // control to btn_no below.
        token = sharedPreferences.getString("token", "");
        //=================================================================
        if(!EventBus.getDefault().isRegistered(this)){//加上判断
            EventBus.getDefault().register(this);
        }
        // User, Kf, btn and btn_no all write into or attach listeners to the views looked up here,
        // so this call must stay first.
        findID(inflate);
        // The profile request is sent even with an empty token. Views change only when the server
        // answers with code "1", so a logged-out user keeps the layout defaults.
        User(getActivity());
        // Kf needs no token, which is why the contact row works in both the logged-in and
        // logged-out modes.
        Kf(getActivity());
        // Picks the listener set for the current token. Each row keeps only the last listener set
        // on it, so the later call to btn or btn_no fully replaces the earlier one.
        if (token.equals("")){
            btn_no();
        }else {
            btn();
        }
        // Runs independently of login state; its answer only toggles the visibility of the
        // recruitment row.
        Kaiguan();
        return inflate;
    }

    /**
     * Looks up every view, tints the status bar behind the toolbar, and configures the pull-down
     * refresh that reloads the profile.
     */
    private void findID(View view) {
        tv_sp_number = view.findViewById(R.id.tv_sp_number);//视频次数
        tv_tw_number = view.findViewById(R.id.tv_tw_number);//图文次数
        tv_dqsj = view.findViewById(R.id.tv_dqsj);//到期时间
        relat_zcxy = view.findViewById(R.id.relat_zcxy);//政策协议
        linner_denglu = view.findViewById(R.id.linner_denglu);//登陆的线性布局
        tv_wdl = view.findViewById(R.id.tv_wdl);//未登录的文字
        tv_benanhao = view.findViewById(R.id.tv_benanhao);//备案号
        tv_zhaopin = view.findViewById(R.id.tv_zhaopin);//待审核招聘信息
        tv_tuandui = view.findViewById(R.id.tv_tuandui);//我的团队
        tv_yue = view.findViewById(R.id.tv_yue);//待结算余额
        tv_huiyuan = view.findViewById(R.id.tv_huiyuan);//会员等级
        tv_nicheng = view.findViewById(R.id.tv_nicheng);//昵称
        relat_zp = view.findViewById(R.id.relat_zp);//我的招聘
        tv_kaitong = view.findViewById(R.id.tv_kaitong);//开通
        relat_txgl = view.findViewById(R.id.relat_txgl);//提现管理
        img_tx = view.findViewById(R.id.img_tx);//头像
        img_shezhi = view.findViewById(R.id.img_shezhi);//设置
        relat_qb = view.findViewById(R.id.relat_qb);//我的钱包
        relat_wdtd = view.findViewById(R.id.relat_wdtd);//我的团队
        relat_lxwm = view.findViewById(R.id.relat_lxwm);//联系我们
        relat_yqhy = view.findViewById(R.id.relat_yqhy);//邀请好友
        relat_yjfk = view.findViewById(R.id.relat_yjfk);//意见反馈
        toolbar = view.findViewById(R.id.toolbar);//工具条
        StatusBarUtil.setGradientColor(getActivity(),toolbar);//状态栏颜色
        //====刷新
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used, because nothing on this screen pages in more data.
        refreshLayout.setEnableLoadMore(false);//关闭上拉加载
        //======
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads only the profile. Contact info and the recruitment switch are not
                // refreshed by this gesture.
                User(getActivity());
                // Ends the spinner after a fixed 2000 ms delay, whether or not the User request
                // has finished by then.
                refreshlayout.finishRefresh(2000);
            }
        });

    }



    /**
     * Logged-out mode hides the logged-in block and shows the not-logged-in text. Every row except
     * the contact row leads to the login prompt, and the contact row still shows the Kf values.
     */
    private void btn_no() {//没有登陆才能点击
        linner_denglu.setVisibility(View.GONE);
        tv_wdl.setVisibility(View.VISIBLE);
        tv_wdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
        relat_qb.setOnClickListener(new View.OnClickListener() {//我的钱包
            @Override
            public void onClick(View view) {
               dialog();
            }
        });
        relat_yjfk.setOnClickListener(new View.OnClickListener() {//意见反馈
            @Override
            public void onClick(View view) {
                dialog();
            }
        });
        //---邀请好友---
        relat_yqhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });
        //---联系我们---
        relat_lxwm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the field values as they stand at click time, so a Kf response that
                // arrives later is picked up on the next click.
                dialog_lxfs(phone,wechar);
            }
        });
        //---我的团队---
        relat_wdtd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
        img_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });
        img_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
        relat_txgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
        tv_kaitong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog();
            }
        });
        relat_zp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
        relat_zcxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog();
            }
        });
    }

    /**
     * Logged-in mode mirrors btn_no, replacing each listener with one that starts the matching
     * screen. tv_wdl keeps its prompt listener, but it is hidden here and so cannot be tapped.
     */
    private void btn() {
        linner_denglu.setVisibility(View.VISIBLE);
        tv_wdl.setVisibility(View.GONE);
        relat_qb.setOnClickListener(new View.OnClickListener() {//我的钱包
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), Person_wdqb.class);
                startActivity(intent);
            }
        });
        relat_yjfk.setOnClickListener(new View.OnClickListener() {//意见反馈
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), Acvity_wtfk.class);
                startActivity(intent);
            }
        });
        //---邀请好友---
        relat_yqhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), Activity_yqhy.class);
                startActivity(intent);
            }
        });
        //---联系我们---
        relat_lxwm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_lxfs(phone,wechar);
            }
        });
        //---我的团队---
        relat_wdtd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), Activity_Wdgk.class);
                startActivity(in);
            }
        });
        img_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), Person_shezhi.class);
                startActivity(in);
            }
        });
        img_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), Person_Grxx.class);
                startActivity(in);
            }
        });
        relat_txgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), Acvity_txgl.class);
                startActivity(in);
            }
        });
        tv_kaitong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent in = new Intent(getContext(), Acvity_cjhy.class);
               startActivity(in);
            }
        });
        relat_zp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), Activity_Zhaopin_order.class);
                startActivity(in);
            }
        });
        relat_zcxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement screen receives its title and a type value through the extras
                // keyed "title" and "type".
                Intent in = new Intent(getContext(), Person_fwxy.class);
                Bundle bundle = new Bundle();
                bundle.putString("title","政策协议");
                bundle.putString("type","3");
                in.putExtras(bundle);
                startActivity(in);

            }
        });
    }

    /**
     * Shows a cancelable contact dialog. The parameters shadow the fields of the same name, so the
     * values shown are the ones the caller passed in.
     */
    private void dialog_lxfs(String phone, String wechar) {//联系方式对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.TransparentDialog);
        View inflate = View.inflate(getContext(), R.layout.lianxiwomen, null);
        builder.setView(inflate);
        builder.setCancelable(true);
        TextView btn_sure = inflate.findViewById(R.id.btn_sure);
        TextView tv_tel = inflate.findViewById(R.id.tv_tel);
        TextView tv_wechar = inflate.findViewById(R.id.tv_wechar);
        tv_tel.setText(phone);
        tv_wechar.setText(wechar);
        AlertDialog create = builder.create();
        create.show();
        // The listener is attached after show(), which still works because the button belongs to
        // the inflated view held by the dialog.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create.dismiss();
            }
        });
    }

    /**
     * Shows a loading dialog, posts the token to the profile endpoint, and updates the views on
     * the UI thread. Only code "1" is applied: the body is mapped into UserBean by Gson and then
     * copied into the avatar, nickname, membership, balance, team and recruitment views. Any other
     * code, or a JSON error, leaves the views as they were.
     */
    private void User(Activity activity) {
        LoadingDialog dialog1 = new LoadingDialog(activity);
        dialog1.show();
        HashMap<String, Object> userParams = new HashMap<>();
        userParams.put("token", token);
        // Logs only the parameter names, so the token value stays out of the log.
        LogUtil.e("AAA","个人信息--------------------------------"+userParams.keySet());
        OkHttpUtils.sendRequest("https://app-server.example/index/User/index", userParams, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                // The callback can arrive off the main thread, so both the failure toast and the
                // dialog dismissal are posted to the activity captured at call time.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity,"网络加载失败,请检查网络");
                        dialog1.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fragment detached by now has no context for the image loader.
                        if (getContext() == null) {
                            return;
                        }
                        dialog1.dismiss();
                        LogUtil.e("AAA","个人response"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when "code" or "msg" is absent, and
                            // the catch below swallows it, so a malformed body only prints a stack
                            // trace.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")){
                                UserBean userBean = new Gson().fromJson(response, UserBean.class);
                                //====设置头像===
                                String avatarUrl = "https://app-server.example/"+userBean.getData().getPic();
                                // The default avatar serves as both the loading and the error
                                // image, and every loaded image is cropped to a circle.
                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.mipmap.person_tx)//这里是占位图，它的作用是加载过程中显示的图片
                                        .error(R.mipmap.person_tx)//这里是当加在失败时显示的图片
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()));//将图片裁剪成圆形
                                Glide.with(getContext())
                                        .load(avatarUrl)
                                        .apply(options)
                                        .into(img_tx);
                                tv_nicheng.setText(userBean.getData().getNickname());//昵称
                                //===========普通会员=========
                                if (userBean.getData().getUser_rank() == 0){
                                    tv_huiyuan.setText("暂无会员");//会员等级
                                    String text = "视频观看次数："+"&ensp" +"<font color='#FF1818'><small>"+ userBean.getData().getVideo_times()+"</small></font>";
                                    String text2 = "图文观看次数："+"&ensp" +"<font color='#FF1818'><small>"+ userBean.getData().getTuwen_times()+"</small></font>";
                                    tv_sp_number.setText(Html.fromHtml(text));
                                    tv_tw_number.setText(Html.fromHtml(text2));
                                }//========高级会员=====================
                                else if (userBean.getData().getUser_rank()==1){
                                    tv_huiyuan.setText("高级会员");//会员等级
                                    tv_sp_number.setText(Html.fromHtml("视频观看次数："+"&ensp" +"<font color='#FF1818'><small>无限</small></font>"));
                                    tv_tw_number.setText(Html.fromHtml("图文观看次数："+"&ensp" +"<font color='#FF1818'><small>无限</small></font>"));
                                }
                                tv_yue.setText(userBean.getData().getMoney());//余额
                                tv_tuandui.setText(userBean.getData().getInvite_count());//团队数量
                                tv_zhaopin.setText(userBean.getData().getZhaopin_count());//招聘信息
                                //===========0为未开通
                                if (userBean.getData().getIs_kaitong()==0){
                                   tv_kaitong.setText("去开通");//是否开通
                                   tv_dqsj.setText("海量维修视频资料和维修图文资料");
                                   tv_kaitong.setBackgroundResource(R.drawable.bj_ps_ffb_5);
                                    //----------1为开通---------------
                               }else if (userBean.getData().getIs_kaitong()==1){
                                   tv_kaitong.setText("已开通");//是否开通
                                   tv_kaitong.setBackgroundResource(R.color.tv_185);
                                   tv_dqsj.setText("到期日期："+userBean.getData().getEnd_time());
                                    //-----------2为过期
                               }else if (userBean.getData().getIs_kaitong()==2){
                                   tv_kaitong.setText("已过期");//是否开通
                                   tv_kaitong.setBackgroundResource(R.color.tv_185);
                                   tv_dqsj.setText("海量维修视频资料和维修图文资料");
                               }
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
     * Requests the contact endpoint with no parameters. On code "1" it stores the phone and WeChat
     * values for the contact dialog and shows the filing number after a fixed prefix. Any other
     * code shows the server's msg as a failure toast.
     */
    public void Kf(Activity activity) {
        LoadingDialog dialog1 = new LoadingDialog(activity);
        dialog1.show();
        HashMap<String, Object> userParams = new HashMap<>();
        LogUtil.e("AAA","params----"+userParams);
        OkHttpUtils.sendRequest("https://app-server.example/index/Index/kefu", userParams, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity,"网络加载失败,请检查网络");
                        dialog1.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog1.dismiss();
                        LogUtil.e("AAA","登录response"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")){
                                // "data" is read as a string and parsed again. org.json coerces a
                                // nested object to its JSON text, so this works whether the server
                                // nests an object or sends an encoded string.
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                phone = jsonObject1.getString("tel");
                                wechar = jsonObject1.getString("weixin");
                                String beian = jsonObject1.getString("beian");
                                tv_benanhao.setText("示例平台 "+beian);
                            }else {
                                IOSToast.showFail(activity,msg);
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
     * Shows the login prompt used by every row in logged-out mode. Cancel only closes the dialog,
     * while confirm opens the login screen and then closes the dialog.
     */
    private void dialog() {//没有登录提示
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.TransparentDialog);
        View inflate = View.inflate(getContext(), R.layout.dialog_tcdl, null);
        builder.setView(inflate);
        builder.setCancelable(true);
        RelativeLayout btn_qx = inflate.findViewById(R.id.btn_qx);//取消
        RelativeLayout btn_sure = inflate.findViewById(R.id.btn_sure);//确定
        TextView tv_title = inflate.findViewById(R.id.tv_title);//标题
        tv_title.setText("您还没有登录，确定去登录？");
        AlertDialog create = builder.create();
        create.show();
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login screen is started from here, but the switch to logged-in mode happens
                // only when the "立即登陆" event reaches modifyBtn4.
                Intent intent = new Intent(getContext(), Loging_Mian.class);
                startActivity(intent);
                create.dismiss();
            }
        });
    }
    /**
     * Asks the server whether the recruitment entry should be shown. When is_kai equals 1 the row
     * is hidden, and any other value shows it. Both callbacks return early when the fragment has
     * no activity, so a response that arrives after detaching is dropped.
     */
    private void Kaiguan() {//我的招聘
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("", "");
        OkHttpUtils.sendRequest("https://app-server.example/index/Dingshiqi/kaiguan", hashMap, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败");
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("AAAA", "shou====" + response);
                // onResponse also drops the result when the activity is finishing, so no views are
                // changed during teardown.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("msg");
                            // "data" is read before "code" is checked, so a body without "data"
                            // throws here and is swallowed even when the code is not "1".
                            String data = jsonObject.getString("data");
                            String code = jsonObject.getString("code");
                            //----　1为成功-----------
                            if (code.equals("1")) {
                                JSONObject jsonObject1 = new JSONObject(data);
                                int is_kai = jsonObject1.getInt("is_kai");
                                LogUtil.e("AAAA", "rbShoping====");
                                if (is_kai == 1) {
                                    relat_zp.setVisibility(View.GONE);
                                } else {
                                    relat_zp.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    //接受EventBus的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging eventLoging){
        // Subscribed on the main thread, so views can be changed directly here. Each type is
        // compared in turn, and most types only re-run User. Only "退出登陆" and "立即登陆" re-read the
        // token and rebind the click handlers.
        LogUtil.e("AAA","个人中心 msg-------"+eventLoging.getType());
        if (eventLoging.getType().equals("刷新个人资料")){
            User(getActivity());
        }
        // On logout, the token is re-read (expected to be empty by now), the handlers are rebound,
        // and the counters are reset. The User call is asynchronous, so if its response has code
        // "1" it will later overwrite the zeros set below.
        if (eventLoging.getType().equals("退出登陆")){
            //===========获取shareprferance的token==================================
            sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            //=====================================
            LogUtil.e("AAA","退出登陆===" + token.isEmpty());
            if (token.equals("")){
                btn_no();
            }else {
                btn();
            }
            User(getActivity());
            // The bare server address has no picture path, so the view shows the placeholder, and
            // then the error image, both of which are the default avatar.
            String avatarUrl = "https://app-server.example/";
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.person_tx)//这里是占位图，它的作用是加载过程中显示的图片
                    .error(R.mipmap.person_tx)//这里是当加在失败时显示的图片
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()));//将图片裁剪成圆形
            Glide.with(getContext())
                    .load(avatarUrl)
                    .apply(options)
                    .into(img_tx);
            tv_yue.setText("0");//余额
            tv_tuandui.setText("0");//团队数量
            tv_zhaopin.setText("0");//招聘信息

        }
        if (eventLoging.getType().equals("刷新钱包")){
            User(getActivity());
        }
        // Same re-read and rebind as on logout, but without the reset, because the User call that
        // follows refills the views for the new token.
        if (eventLoging.getType().equals("立即登陆")){
            //===========获取shareprferance的token==================================
            sharedPreferences = getActivity().getSharedPreferences("isloading", Context.MODE_PRIVATE);
            token = sharedPreferences.getString("token", "");
            //=====================================
            if (token.equals("")){
                btn_no();
            }else {
                btn();
            }
            User(getActivity());
        }
        if (eventLoging.getType().equals("开通成功")){
            User(getActivity());
        }
        if (eventLoging.getType().equals("微信支付成功")){
            User(getActivity());
        }
        if (eventLoging.getType().equals("删除招聘详细")){
            User(getActivity());
        }
        if (eventLoging.getType().equals("刷新观看次数")){
            User(getActivity());
        }
    }

    /**
     * Unregisters once per fragment instance, which pairs with the guarded register in
     * onCreateView that may run more than once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
