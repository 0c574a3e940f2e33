/*
 * Stand-in for the WeChat SDK's API factory. The handle it makes sees WeChat as installed when the
 * package com.tencent.mm is; requests are kept, and none can be sent without WeChat (build
 * surface: nothing answers a share request here). A payment cannot be made here: WeChat answers it
 * unpaid (user cancel) by starting the app's <package>.wxapi.WXPayEntryActivity, as WeChat does.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;
            private final List<BaseReq> sent = new ArrayList<BaseReq>();

            public boolean registerApp(String id) {
                registeredAppId = id;
                return isWXAppInstalled();
            }

            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                sent.add(req);
                if (req instanceof PayReq) {
                    context.startActivity(new Intent().setClassName(context, context.getPackageName()
                            + ".wxapi.WXPayEntryActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("wx_pay_prepay_id", ((PayReq) req).prepayId)
                            .putExtra("wx_pay_err_code", BaseResp.ErrCode.ERR_USER_CANCEL));
                }
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("wx_pay_err_code")) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.prepayId = intent.getStringExtra("wx_pay_prepay_id");
                resp.errCode = intent.getIntExtra("wx_pay_err_code", BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
