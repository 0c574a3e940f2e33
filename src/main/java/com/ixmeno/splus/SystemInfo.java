/*
 * Tracks battery charge as a fraction from 0 to 1 for getBatteryLevel callers. init registers a
 * receiver for battery-change broadcasts on the given activity, and that receiver updates the
 * shared static level each time the system reports a change. fini must be called with the same
 * activity to unregister it.
 */
package com.ixmeno.splus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class SystemInfo
{
    static private BroadcastReceiver batteryLevelRcvr;
    static private IntentFilter batteryLevelFilter;

    static public void setBatteryLevel() {
    }

    /**
     * Defaults to 1.0 (full) until the first broadcast arrives.
     */
    static float batteryLevel = 1.0f;
    static public float getBatteryLevel() {
    	return batteryLevel;
    }
    
    static public void init(final UnityPlayerActivity activity) {
    	batteryLevelRcvr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	int rawlevel = intent.getIntExtra("level", -1);
            	int scale = intent.getIntExtra("scale", -1);
            	// Both extras default to -1 when absent. The check also prevents division by zero;
            	// e.g. level 45 with scale 100 gives 0.45.
            	if (rawlevel >= 0 && scale > 0) {
            		batteryLevel = rawlevel * 1.0f / scale;
            		
            		Log.e("SystemInfo", "update bettery level:" + batteryLevel);
            	}
            }
        };
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The battery broadcast is sticky, so the current value is delivered right after
        // registration.
        activity.registerReceiver(batteryLevelRcvr, batteryLevelFilter);
        
        Log.e("SystemInfo", "system info init");
    }

    static public void fini(final UnityPlayerActivity activity)
    {
        activity.unregisterReceiver(batteryLevelRcvr);
    }
}
