package com.zalvorix.qixiu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.uitls.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调。WeChat starts this activity with the pay result; a success posts "微信支付成功"
 * (PersonFragment and Acvity_cjhy wait for it). It has no layout and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id was registered by Acvity_cjhy before the payment; none is needed here.
        api = WXAPIFactory.createWXAPI(this, null);
        // An intent that is not WeChat's answer has nothing to handle.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one.
        setIntent(intent);
        // A reused instance gets the result through this new intent.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every pay response is logged, whatever its code.
        LogUtil.e("AAA", "微信支付errCode====" + resp.errCode);
        // errCode 0 is success, -1 an error, -2 cancelled by the user.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == 0) {
            // Only a successful pay response posts; an error or a cancel just closes.
            EventBus.getDefault().post(new EventLoging("微信支付成功"));
        }
        // Closes on every response, so this screen never stays open.
        finish();
    }
}
