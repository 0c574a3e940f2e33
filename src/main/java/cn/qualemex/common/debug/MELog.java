/*
 * Thin wrapper over android.util.Log (MEFrameLog extends it). It never throws, so logging cannot
 * break the path that logs.
 */
package cn.qualemex.common.debug;

import android.util.Log;

public class MELog {

    public static void d(String tag, String msg) {
        try {
            Log.d(tag, String.valueOf(msg));
        } catch (Throwable ignored) {
        }
    }

    public static void i(String tag, String msg) {
        try {
            Log.i(tag, String.valueOf(msg));
        } catch (Throwable ignored) {
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        try {
            Log.e(tag, String.valueOf(msg), tr);
        } catch (Throwable ignored) {
        }
    }
}
