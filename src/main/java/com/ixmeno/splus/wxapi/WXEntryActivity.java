/*
 * The activity WeChat calls back after a share, named as WeChat requires (<package>.wxapi): a
 * plain activity that hands WeChat's answer to WechatManager.onResult and closes.
 */
package com.ixmeno.splus.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixmeno.splus.wechat.WechatManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WechatManager.getAppId(getPackageName())).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatManager.instance().onResult(resp);
    }
}
