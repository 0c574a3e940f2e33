/*
 * Starts the SGame game app under Robolectric with the stand-in server running: Android's part
 * (the launcher named in the manifest, then each activity it starts, up to MainActivity) and
 * Unity's part (splusInit, then a login), printing the activities and every Unity message.
 *
 *     mvn -B -q test -Dtest=StartGameApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * With -Pcgame it starts the cgame build, whose launcher is the CGamex splash.
 */
package com.ixmeno.splus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartGameApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity game = null;
        while (game == null) {
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            Activity started = Robolectric.buildActivity(
                    Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            System.out.println("started " + started.getClass().getName());
            if (started instanceof MainActivity) {
                game = (MainActivity) started;
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                intent = shadowOf(started).getNextStartedActivity();
            }
        }
        game.splusInit();
        game.splusLogin();
        for (int i = 0; i < 500 && !answered(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static boolean answered() {
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                if (message[1].startsWith("on_login_")) {
                    return true;
                }
            }
        }
        return false;
    }
}
