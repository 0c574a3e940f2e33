/*
 * Stand-in for the Splus SDK's log helper: writes to Android's log.
 */
package com.android.splus.sdk.apiinterface;

import android.util.Log;

public class SDKLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
