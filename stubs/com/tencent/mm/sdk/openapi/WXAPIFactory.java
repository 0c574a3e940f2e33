/*
 * Stand-in for the WeChat SDK's API factory (WeChat itself is not rebuilt here). The handle it
 * makes sees WeChat as installed when the package com.tencent.mm is; requests are kept, and none
 * can be sent without WeChat. A share request is shared as WeChat would (what it posts is printed)
 * and answered the way WeChat answers: by starting the app's <package>.wxapi.WXEntryActivity with
 * the answer, which handleIntent hands to the activity's handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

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
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent.getIntExtra("wx_type", 0) != 2) {
                    return false;
                }
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra("wx_errCode", 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
