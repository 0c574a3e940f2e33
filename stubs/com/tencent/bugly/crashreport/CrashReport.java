/*
 * Stand-in for Tencent Bugly's crash reporter, an outside crash-report service. initCrashReport
 * keeps the app id; a crash is printed with it instead of being uploaded, then passed on to the
 * handler that was there before.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, final String appId, boolean isDebug) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                System.out.println("[bugly] app " + appId + " crashed in " + thread.getName() + ": " + e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
