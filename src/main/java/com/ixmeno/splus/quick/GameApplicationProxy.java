/*
 * The quicksdk build's GameApplication as the proxy that MEFrameApplication, the manifest's
 * application class, creates from the meta-data ME_APPLICATION_PROXY_NAME: each forwarded
 * callback runs GameApplication's own.
 */
package com.ixmeno.splus.quick;

import android.content.Context;
import android.content.res.Configuration;

import cn.qualemex.framework.application.IApplicationListener;

public class GameApplicationProxy extends GameApplication implements IApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context base) {
        attachBaseContext(base);
    }

    @Override
    public void onProxyCreate() {
        onCreate();
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        onConfigurationChanged(newConfig);
    }
}
