/*
 * Callbacks that MEFrameApplication forwards from its own create, configuration change and
 * base-context attach steps.
 */
package cn.qualemex.framework.application;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyAttachBaseContext(Context base);
}
