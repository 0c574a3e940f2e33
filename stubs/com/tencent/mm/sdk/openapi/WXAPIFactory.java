/*
 * Stand-in for the WeChat SDK's API factory. The handle it makes sees WeChat as installed when the
 * package com.tencent.mm is; requests are kept, and none can be sent without WeChat (build
 * surface: nothing answers a request here).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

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
                return true;
            }
        };
    }
}
