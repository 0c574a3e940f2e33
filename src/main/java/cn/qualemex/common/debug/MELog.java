/*
 * Thin wrapper over android.util.Log (MEFrameLog extends it); a null message is logged as "null".
 */
package cn.qualemex.common.debug;

import android.util.Log;

public class MELog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
