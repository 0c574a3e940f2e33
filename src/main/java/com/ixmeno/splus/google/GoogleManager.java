/*
 * Keeps one shared GoogleManager that holds a GoogleServiceProxy and forwards activity setup and
 * activity results to it. init first checks whether the Play Games package is installed, logging
 * the answer, and then passes the activity to the proxy, the Play Games one it creates.
 */
package com.ixmeno.splus.google;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixmeno.splus.SGameUnityPlayerActivity;

import java.util.List;

public class GoogleManager {
    
    private static GoogleManager mInstance = null;
    
    private final String PLAY_GAMES_PACKAGE_NAME = "com.google.android.play.games";
    private final String LOG_TAG = "GoogleManager";
    
    private GoogleServiceProxy mGoogleServiceProxy = new GooglePlayGamesProxy();
    
    public GoogleManager() { }
    
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static GoogleManager instance() {
        if (mInstance == null) {
            mInstance = new GoogleManager();
        }
        
        return mInstance;
    }
    
    /**
     * Static shortcut to the proxy held by the shared instance.
     */
    public static GoogleServiceProxy googleService() {
        return GoogleManager.instance().mGoogleServiceProxy;
    }
    
    public void init(SGameUnityPlayerActivity activity) {
        Log.d(LOG_TAG, "(init) called");
        
        hasInstalledPlayGames(activity);
        
        // The base proxy's init stores the activity as mMainActivity for later calls.
        mGoogleServiceProxy.init(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, "(onActivityResult) called");
        
        mGoogleServiceProxy.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 
     * Description: Check whether [play game service] was installed
     * 
     * @param activity
     * @return: true if [play game service] has been installed, otherwise will returns false
     */
    private boolean hasInstalledPlayGames(SGameUnityPlayerActivity activity) {
        // Scans every installed package in order and compares names exactly, stopping at the first
        // match; a null list counts as not installed.
        PackageManager pm = activity.getPackageManager();
        List<PackageInfo> appList = pm.getInstalledPackages(0);
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).packageName
                        .equals(PLAY_GAMES_PACKAGE_NAME)) {
                    Log.d(LOG_TAG, "(hasInstalledPlayGames) true");
                    return true;
                }
            }
        }

        Log.d(LOG_TAG, "(hasInstalledPlayGames) false");
        return false;
    }
}
