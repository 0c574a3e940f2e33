/*
 * Stand-in for the Unity engine's host activity (the engine itself is not rebuilt here): a plain
 * Activity that records itself as UnityPlayer.currentActivity, as the engine's player does, and
 * takes the key presses it would hand to the engine, so the game decides what a key does (the
 * back key does not finish the activity).
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }
}
