/*
 * Stand-in for QuickSDK's channel extensions: the stand-in is no particular channel (type 0) and
 * has neither user center nor floating button, so no function is supported.
 */
package com.quicksdk;

import android.app.Activity;

public class Extend {

    private static final Extend sInstance = new Extend();

    public static Extend getInstance() {
        return sInstance;
    }

    public boolean isFunctionSupported(int function) {
        return false;
    }

    public void callFunction(Activity activity, int function) {
    }

    public int getChannelType() {
        return 0;
    }
}
