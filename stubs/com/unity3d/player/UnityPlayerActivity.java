/*
 * Stand-in for the Unity engine's host activity (the engine itself is not rebuilt here): a plain
 * Activity that records itself as UnityPlayer.currentActivity, as the engine's player does.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
