/*
 * Start of the Splus bridge: Android launches SplusUnityPlayerActivity, then Unity's scripts call
 * splusInit and splusLogin. The PayManager stand-in prints what the SDK shows, the UnityPlayer
 * stand-in each message the game receives.
 */
package com.peltarex.unity3d.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartSplusBridge {

    @Test
    public void start() {
        SplusUnityPlayerActivity activity = Robolectric.buildActivity(SplusUnityPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + activity.getComponentName().flattenToShortString());
        activity.splusInit();
        shadowOf(Looper.getMainLooper()).idle();
        activity.splusLogin();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
