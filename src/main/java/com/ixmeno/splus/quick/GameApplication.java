/*
 * Application class that only defers to QuickSdkApplication's startup.
 */
package com.ixmeno.splus.quick;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {
    
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
