/*
 * Runs the membership purchase screen. On creation it loads the stored token, asks the server for
 * the user's membership state, and shows either a price button or the activated panel. Tapping the
 * price opens a bottom sheet for choosing a payment channel. That choice creates an order on the
 * server, and a second request returns the parameters for that channel, which go to the Alipay
 * PayTask on a worker thread or to the WeChat OpenSDK. Alipay results return through mHandler,
 * while WeChat success and re-login arrive as EventLoging posts handled by modifyBtn4 between
 * EventBus register in onCreate and unregister in onDestroy.
 */
package com.zalvorix.qixiu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.leaf.library.StatusBarUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.bean.UserBean;
import com.zalvorix.qixiu.ui.loging.Loging_Mian;
import com.zalvorix.qixiu.uitls.BaseActivity;
import com.zalvorix.qixiu.uitls.IOSToast;
import com.zalvorix.qixiu.uitls.LoadingDialog;
import com.zalvorix.qixiu.uitls.LogUtil;
import com.zalvorix.qixiu.uitls.OkHttpUtils;
import com.zalvorix.qixiu.uitls.PayResult;
import com.zalvorix.qixiu.uitls.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request here sends token except the two payment-parameter calls, which send only the order
 * number and amount returned by Add.
 */
public class Acvity_cjhy extends BaseActivity {
    private LinearLayout linner_ykt;
    private TextView tv_kaitong;
    private RelativeLayout relat_back;
    private TextView tv_xieyi;
    /**
     * Read in onCreate and read again in modifyBtn4 after a login event; an absent preference
     * becomes the empty string, which is still sent as the token parameter.
     */
    private String token;
    private SharedPreferences sharedPreferences;
    private Toolbar toolbar;

    /**
     * Ties the worker thread's Alipay result to handleMessage; a message with any other what value
     * is ignored there.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread
     * creating the activity, which lets handleMessage change views directly after the payment
     * thread posts to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // Wraps the raw string returned by PayTask.pay; only its status drives the
                // branches below.
                PayResult payResult = new PayResult((String) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                LogUtil.e("AAA","resultStatus:============== "+resultStatus);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    ToastUtils.showToast(Acvity_cjhy.this,"开通成功");
                    // Other subscribers learn of the purchase through this event; modifyBtn4 here
                    // also receives it but ignores it because its type matches neither branch.
                    EventBus.getDefault().post(new EventLoging("开通成功"));
                    // Same view switch that User applies for is_kaitong 1: show the activated
                    // panel and hide the purchase button.
                    linner_ykt.setVisibility(View.VISIBLE);
                    tv_kaitong.setVisibility(View.GONE);
                } else {
                    // 判断resultStatus 为非9000则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        // This status leaves the views unchanged, so the purchase button stays
                        // visible until a later User call refreshes the state.
                        Toast.makeText(Acvity_cjhy.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        ToastUtils.showToast(Acvity_cjhy.this,"开通失败");
                    }
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_cjhy);
        // Registered before any request goes out, so login and WeChat events reach modifyBtn4
        // during the screen's whole life.
        EventBus.getDefault().register(this);
        sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
        // Must be read before User runs, because User puts this value into its request.
        token = sharedPreferences.getString("token","");
        // findId has to run before btn and User, since both use the view fields it assigns.
        findId();
        btn();
        User(this);
    }

    private void findId(){
        linner_ykt = findViewById(R.id.linner_ykt);
        tv_kaitong = findViewById(R.id.tv_kaitong);
        relat_back = findViewById(R.id.relat_back);
        tv_xieyi = findViewById(R.id.tv_xieyi);
        toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setGradientColor(this, toolbar);
        // Html.fromHtml gives the agreement sentence two colours; the whole TextView is the tap
        // target set up in btn.
        tv_xieyi.setText(Html.fromHtml("<font color='#CCCCCC'>开通即代表阅读并同意<font color='#3A8CF6'>《会员协议》<font >"));
    }
    private void btn(){
        relat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The price button only opens the channel chooser; no order exists until a channel is
        // picked in dialog_lxfs.
        tv_kaitong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog_lxfs();
            }
        });
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page with its title and a type of "2" in the extras; how
                // type is read is up to Person_fwxy.
                Intent intent=new Intent(Acvity_cjhy.this, Person_fwxy.class);
                Bundle bundle=new Bundle();
                bundle.putString("title","会员协议");
                bundle.putString("type","2");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    private void dialog_lxfs() {
        // The sheet's window is adjusted only after show(): width set to full screen, gravity to
        // the bottom, and a slide-up animation.
        final AlertDialog.Builder builder = new  AlertDialog.Builder(this,R.style.TransparentDialog);
        View view = View.inflate(this, R.layout.dialog_zhifu, null);
        builder.setView(view);
        builder.setCancelable(true);
        LinearLayout linner_zfb = view.findViewById(R.id.linner_zfb);
        LinearLayout linenr_wechar = view.findViewById(R.id.linenr_wechar);
        TextView tv_qx = view.findViewById(R.id.tv_qx);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimationFromButtom);
        dialogWindow.setAttributes(lp);
        linner_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Type 1 makes Add request Alipay parameters; Add treats any other value, here 2,
                // as WeChat.
                Add(Acvity_cjhy.this,1);
            }
        });
        linenr_wechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Add(Acvity_cjhy.this,2);
            }
        });
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Fetches the user record and sets the views by is_kaitong: 0 writes the price into the
     * button, 1 shows the activated panel, and any other value hides the panel and shows the
     * button with the price again. A loading dialog covers the request and is dismissed on both
     * success and network failure.
     */
    private void User(final Activity activity) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        LogUtil.e("AAA", "params----" + params.keySet());
        // Both callbacks post to the UI thread through runOnUiThread before touching the loading
        // dialog, toasts or views.
        OkHttpUtils.sendRequest("https://api.example/index/User/index", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        loadingDialog.dismiss();
                    }
                });
            }
            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        LogUtil.e("AAA", "登录response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing code or msg throws JSONException; the catch only prints
                            // it, so the views keep their current state, with the dialog already
                            // dismissed.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                UserBean  find_bean = new Gson().fromJson(response, UserBean.class);
                                if (find_bean.getData().getIs_kaitong() == 0){//无状态
                                    // For a kt_money of 198 the button reads "¥198/年 立即开通".
                                    tv_kaitong.setText("¥"+find_bean.getData().getKt_money()+ "/年 " + "立即开通");
                                }else if (find_bean.getData().getIs_kaitong()==1){//已经开通
                                    linner_ykt.setVisibility(View.VISIBLE);
                                    tv_kaitong.setVisibility(View.GONE);
                                }  else  {
                                    // 失效
                                    linner_ykt.setVisibility(View.GONE);
                                    tv_kaitong.setVisibility(View.VISIBLE);
                                    tv_kaitong.setText("¥"+find_bean.getData().getKt_money() + "/年 " + "立即开通");
                                }
                            } else if (code.equals("1000")) {
                                // On code 1000 the whole isloading preference file is cleared
                                // synchronously with commit, which removes token. The login screen
                                // is then opened, 退出登陆 is posted to other subscribers, and this
                                // screen closes.
                                sharedPreferences.edit().clear().commit();
                                Intent intent = new Intent(Acvity_cjhy.this, Loging_Mian.class);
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
     * Creates a membership order for the token. On code 1 it reads order_sn and order_amount from
     * data and passes them to ZFB_ORDER for type 1 or to Wechar_order for any other type. Each
     * step shows and dismisses its own loading dialog.
     */
    private void Add(final Activity activity,final int type) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        LogUtil.e("AAA", "params----" + params.keySet());
        OkHttpUtils.sendRequest("https://api.example/index/User/add_kaitong_order", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        loadingDialog.dismiss();
                    }
                });
            }
            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        LogUtil.e("AAA", "登录response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // data is read before code is checked, so any response without a data
                            // field lands in the catch with no message shown, whatever its code.
                            String data = jsonObject.getString("data");
                            if (code.equals("1")) {
                                // data arrives as a string and is parsed again as its own JSON
                                // object.
                                JSONObject object = new JSONObject(data);
                                String order_sn = object.getString("order_sn");
                                String order_amount = object.getString("order_amount");
                                if (type ==1){
                                      // Both branches forward the server's order number and amount
                                      // unchanged.
                                      ZFB_ORDER(activity,order_sn,order_amount);
                                }else {
                                      Wechar_order(activity,order_sn,order_amount);
                                }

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
     * Requests the Alipay parameters for the order. Data must contain pid, alipay_account,
     * alipay_rsaPrivateKey and response; a missing field throws and stops the payment in the
     * catch.
     */
    private void ZFB_ORDER(final Activity activity,String order_sn, String order_amount) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("order_sn", order_sn);
        params.put("order_amount",order_amount);
        LogUtil.e("AAA","params----"+params);
        OkHttpUtils.sendRequest("https://api.example/index/Alipay/AlipayPayment", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        loadingDialog.dismiss();
                    }
                });
            }
            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // 响应中含有私钥，不打印完整内容
                        LogUtil.e("AAA", "登录response");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            String data = jsonObject.getString("data");
                            if (code.equals("1")) {
                                JSONObject object = new JSONObject(data);
                                 String pid = object.getString("pid");
                                 String alipay_account = object.getString("alipay_account");
                                 String rsaPrivateKey = object.getString("alipay_rsaPrivateKey");
                                 // The response field is the order string that Zhifubao hands to
                                 // PayTask.pay.
                                 String sing = object.getString("response");
                                 // Arguments go in by position: pid becomes ALIPAY_APPID, the key
                                 // becomes ALIPAY_PRIVATE_KEY, and the account becomes
                                 // ALIPAY_SELLER.
                                 Zhifubao(sing,pid,rsaPrivateKey,alipay_account);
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
     * Requests the WeChat prepay parameters for the order. All seven fields must be present for
     * toWXPay to be called, although money is only logged.
     */
    private void Wechar_order(final Activity activity,String order_sn, String order_amount) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("order_sn", order_sn);
        params.put("order_amount",order_amount);
        LogUtil.e("AAA","params----"+params);
        OkHttpUtils.sendRequest("https://api.example/index/Wechat/WechatPayment ", params, new OkHttpUtils.MyCallBack() {
            @Override
            public void onFailure(IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IOSToast.showFail(activity, "网络加载失败,请检查网络");
                        loadingDialog.dismiss();
                    }
                });
            }
            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        LogUtil.e("AAA", "登录response" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            String data = jsonObject.getString("data");
                            if (code.equals("1")) {
                                JSONObject object = new JSONObject(data);
                                String appid = object.getString("appid");
                                String partnerid = object.getString("partnerid");
                                String prepayid = object.getString("prepayid");
                                String noncestr = object.getString("noncestr");
                                String timestamp = object.getString("timestamp");
                                String sign = object.getString("sign");
                                String money = object.getString("money");
                                LogUtil.e("AAA","money"+money);
                                // The payment outcome does not come back to this call; the screen
                                // learns of success only when modifyBtn4 receives a 微信支付成功 event.
                                toWXPay(appid, partnerid, prepayid, noncestr, timestamp, sign);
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
     * The three configuration values are only checked for emptiness; if any is empty a warning
     * dialog with a no-op button appears and nothing is paid. Only sing is passed to PayTask.
     */
    private  void Zhifubao(final String sing,String ALIPAY_APPID, String ALIPAY_PRIVATE_KEY, String ALIPAY_SELLER) {
        if (TextUtils.isEmpty(ALIPAY_APPID)
                || TextUtils.isEmpty(ALIPAY_PRIVATE_KEY)
                || TextUtils.isEmpty(ALIPAY_SELLER)) {
            new AlertDialog.Builder(Acvity_cjhy.this).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    }).show();
            return;
        }

        // PayTask.pay is called on a new thread, and its result string goes back to the main
        // thread through mHandler tagged with SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(Acvity_cjhy.this);
                // The true argument asks the SDK to show its own loading indicator while the
                // payment runs.
                String result = alipay.pay(sing, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Set again on each toWXPay call and kept as a field so the runnable below can reach it.
     */
    private IWXAPI iwxapi;

    private void toWXPay(final String appid, final String partnerid, final String prepayid, final String noncestr, final String timestamp, final String sign) {
        // Created with a null app id, then registered with the appid from the server; registration
        // comes before sendReq.
        iwxapi = WXAPIFactory.createWXAPI(this, null); //初始化微信api
        iwxapi.registerApp(appid); //注册appid  appid可以在开发平台获取
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //封装.调起微信支付
                PayReq request = new PayReq();
                request.appId = appid;
                request.partnerId = partnerid;
                request.prepayId = prepayid;
                // This fixed value is set here and is not taken from the server response, unlike
                // every other field.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = noncestr;
                request.timeStamp = timestamp;
                request.sign = sign;
                iwxapi.sendReq(request);//发送调起微信的请求
                LogUtil.e("AAA","money"+"-----------");
            }
        };
        // sendReq runs on a new thread, and its return value is dropped, so a failed launch gives
        // no feedback on this screen.
        new Thread(runnable).start();
    }

    /**
     * Runs on the main thread, so it may change views. Only the two types below are handled; every
     * other EventLoging type is logged and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyBtn4(EventLoging msg) {
        LogUtil.e("AAA","个人中心 msg-------"+msg.getType());
        if (msg.getType().equals("立即登陆")){
            // A login event means the token may have changed, so the preferences are read again
            // before User refreshes the membership state.
            sharedPreferences = getSharedPreferences("isloading", Context.MODE_PRIVATE);
            token = sharedPreferences.getString("token","");
            User(Acvity_cjhy.this);
        }
        if (msg.getType().equals("微信支付成功")){
            // WeChat success gets the same view switch as Alipay status 9000, but without a toast.
            linner_ykt.setVisibility(View.VISIBLE);
            tv_kaitong.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so no events reach this instance after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
