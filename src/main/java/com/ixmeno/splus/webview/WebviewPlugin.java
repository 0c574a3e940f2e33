/*
 * The game's web view plug-in, as far as the activity drives it: one shared instance that receives
 * the activity's lifecycle. No web view is opened from the Java side, so each call has nothing to
 * act on.
 */
package com.ixmeno.splus.webview;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class WebviewPlugin {

    private static WebviewPlugin sInstance;

    public static WebviewPlugin instance() {
        if (sInstance == null) {
            sInstance = new WebviewPlugin();
        }
        return sInstance;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
