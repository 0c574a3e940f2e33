/*
 * Application that loads the framework properties, starts Bugly crash reporting when an app id is
 * configured, and forwards lifecycle events to an optional proxy. The proxy class is named in the
 * manifest meta-data and is created by reflection in attachBaseContext. After that it receives the
 * create and configuration callbacks. When it cannot be found or built, those callbacks are
 * skipped.
 */
package cn.qualemex.framework.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import cn.qualemex.common.debug.MELog;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.sdk.MEXSdkConfig;

import com.tencent.bugly.crashreport.CrashReport;

public class MEFrameApplication extends Application {
    private final static String PROXY_NAME = "ME_APPLICATION_PROXY_NAME";
    private final static String DEFAULT_PKG_NAME = "cn.qualemex.framework.application";

    /**
     * Null when no proxy is configured or it could not be created.
     */
    private IApplicationListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        MEXSdkConfig.getInstance().loadProperties(this, "me_framework_conf.properties");
        // Crash reporting starts only when the properties file produced a config with a non-empty
        // Bugly app id. A failure to start is only logged.
        if (MEXSdkConfig.getInstance().getmConfig() != null && !MEUtils.isNullOrEmpty(MEXSdkConfig.getInstance().getmConfig().getBuglyAppId())) {
            try {
                CrashReport.initCrashReport(this, MEXSdkConfig.getInstance().getmConfig().getBuglyAppId(), false);
            } catch (Exception e) {
                MELog.i(MEFrameApplication.class.getSimpleName(), "bugly not on");
            }
        }

        if (listener != null) {
            listener.onProxyCreate();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the proxy already exists when onCreate
        // forwards to it.
        listener = initProxyApplication();
        if (listener != null) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    private IApplicationListener initProxyApplication() {
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null
                    &&
                    appInfo.metaData.containsKey(PROXY_NAME)) {
                // Appending "" turns any meta-data value, such as a number, into a string.
                String proxyApplicationName = appInfo.metaData.get(PROXY_NAME) + "";
                if (proxyApplicationName != null && !proxyApplicationName.equals("")) {
                    // A leading dot is resolved against the default package, so ".GameApp" becomes
                    // cn.qualemex.framework.application.GameApp.
                    if (proxyApplicationName.startsWith(".")) {
                        proxyApplicationName = DEFAULT_PKG_NAME + proxyApplicationName;
                    }
                    Log.i(MEFrameApplication.class.getName(), "The metaData key exist:" + proxyApplicationName);
                    Class<?> proxyClass = Class.forName(proxyApplicationName);
                    // The class needs an accessible no-argument constructor and must implement
                    // IApplicationListener. Any failure is printed, and null is returned.
                    return (IApplicationListener) proxyClass.newInstance();
                }

            } else {

                Log.e(MEFrameApplication.class.getName(), "The metaData key not exist:" + PROXY_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
