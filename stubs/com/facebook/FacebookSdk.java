/*
 * Stand-in for the Facebook SDK's entry point; the stand-in needs no setup.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
