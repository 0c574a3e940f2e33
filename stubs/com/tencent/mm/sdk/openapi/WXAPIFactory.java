/*
 * Stand-in for the WeChat SDK's API factory (WeChat itself is not rebuilt here). The handle it
 * makes sees WeChat as installed when the package com.tencent.mm is; no request can be sent
 * without WeChat. A share request is shared as WeChat would (what it posts is printed)
 * and answered the way WeChat answers: by starting the app's <package>.wxapi.WXEntryActivity with
 * the answer, which handleIntent hands to the activity's handler. A payment cannot be made here:
 * it is answered unpaid (user cancel) through the app's <package>.wxapi.WXPayEntryActivity.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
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
                if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                    System.out.println("WeChat shares to scene " + share.scene + ": "
                            + share.message.mediaObject.getClass().getSimpleName() + ", thumbnail "
                            + share.message.thumbData.length + " bytes");
                    String pkg = context.getPackageName();
                    context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("wx_type", 2)
                            .putExtra("wx_errCode", BaseResp.ErrCode.ERR_OK));
                }
                if (req instanceof PayReq) {
                    String pkg = context.getPackageName();
                    context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("wx_type", 5)
                            .putExtra("wx_errCode", BaseResp.ErrCode.ERR_USER_CANCEL)
                            .putExtra("wx_prepayId", ((PayReq) req).prepayId));
                }
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp;
                if (intent.getIntExtra("wx_type", 0) == 2) {
                    resp = new SendMessageToWX.Resp();
                } else if (intent.getIntExtra("wx_type", 0) == 5) {
                    resp = new PayResp();
                    ((PayResp) resp).prepayId = intent.getStringExtra("wx_prepayId");
                } else {
                    return false;
                }
                resp.errCode = intent.getIntExtra("wx_errCode", 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
