/*
 * The activity WeChat starts with its answer to a payment (it calls back
 * <package>.wxapi.WXPayEntryActivity): hands the answer to MEWechatPay.onResp, then closes.
 */
package com.ixmeno.splus.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.qualemex.sdk.market.wechat.MEWechatPay;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        MEWechatPay.getInstance().onResp(this, resp);
        finish();
    }
}
