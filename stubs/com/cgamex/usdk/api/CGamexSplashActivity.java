/*
 * Stand-in for the CGamex SDK's splash screen: it has no art to show, so the splash is finished as
 * soon as the activity is created.
 */
package com.cgamex.usdk.api;

import android.app.Activity;
import android.os.Bundle;

public abstract class CGamexSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCGamexSplashFinish(this);
    }

    public abstract void onCGamexSplashFinish(Activity activity);
}
