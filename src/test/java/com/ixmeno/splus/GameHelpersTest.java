/*
 * MainActivity's static helpers, SystemInfo's battery level and AndroidNotificator's local
 * notifications, called as Unity calls them on the running game.
 */
package com.ixmeno.splus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

/**
 * Each test launches the game first so the static helpers have a running activity to use.
 */
public class GameHelpersTest extends SGameTestBase {

    private static Context app() {
        // The Robolectric application, used for settings, system services and broadcasts.
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void channelLabelAndConfigUrls() {
        launch();
        // Label and URLs come from the config the launched game read.
        assertEquals("quicksdk_0", MainActivity.getChannelLabel());
        assertEquals("http://sgame.example/router", MainActivity.getPlatformRouterUrl());
        assertEquals("http://sgame.example/iab/key", MainActivity.getGoogleIABKeyUrl());
        assertEquals("http://sgame.example/iab/validate", MainActivity.getGoogleIABValidateUrl());
    }

    @Test
    public void deviceValues() {
        launch();
        // ANDROID_ID is written into secure settings first, so the helper's value can be checked.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5ca1ab1e");
        assertEquals("5ca1ab1e", MainActivity.getAndroidId());
        assertEquals("com.ixmeno.splus", MainActivity.getAppPackageName());
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // With Wi-Fi off the helper reports "4g".
        assertEquals("4g", MainActivity.getWifiName());
    }

    @Test
    public void restartAppSetsARelaunchAlarmAndEndsTheProcess() {
        MainActivity activity = launch();
        // Expected to set a relaunch alarm, finish the activity and kill the process.
        MainActivity.restartApp();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // The alarm must fire within a second of now.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() <= 1000);
        // The alarm's pending intent must target MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void batteryLevelFollowsTheBatteryBroadcast() {
        launch();
        // A sticky battery broadcast with level 45 of scale 100 must give 45 / 100 = 0.45.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.45f, SystemInfo.getBatteryLevel(), 1e-6f);
    }

    @Test
    public void notificationsAreScheduledPostedAndCleared() throws Exception {
        launch();
        // Title, text, a delay of 60 and code 2; the alarm must repeat daily.
        AndroidNotificator.ShowNotification("SGame", "Gift", "Come back", 60, 2);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // Firing the alarm by hand must post the notification titled "Gift".
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Gift", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        AndroidNotificator.ClearNotification();
        // Clearing must cancel every scheduled alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void notificationsKeepTheirCodesAcrossAProcessRestart() throws Exception {
        launch();
        // The private static m_notifyID counter is reached by reflection so the test can reset it.
        Field counter = AndroidNotificator.class.getDeclaredField("m_notifyID");
        counter.setAccessible(true);
        AndroidNotificator.ShowNotification("SGame", "Gift", "Come back", 60, 2);
        counter.setInt(null, 0); // as a restarted process has it
        AndroidNotificator.ShowNotification("SGame", "Event", "Starts soon", 60, 4);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Codes 2 and 4 must give two separate alarms even though the counter was reset between
        // them.
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Reset again, so clearing must find both alarms without relying on the in-memory count.
        counter.setInt(null, 0);
        AndroidNotificator.ClearNotification();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
