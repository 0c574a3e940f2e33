/*
 * Stand-in for the CGamex SDK. Results go to the IEventHandler given to init as event codes:
 * login signs in one local account of this install (uid made once and kept in the app's
 * preferences, fresh token each time) as event 17 with a UserInfo under "key_user"; logout is event
 * 23; pay can take no money here, so it answers unpaid as event 21 with "key_msg". Exit has no
 * dialog to show and confirms at once. The lifecycle calls have nothing to do here.
 */
package com.cgamex.usdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class CGamexSDK {

    private static IEventHandler sHandler;

    public static boolean init(SDKConfig config, IEventHandler handler) {
        sHandler = handler;
        return true;
    }

    public static void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("cgamex_account", Activity.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = "cg" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("uid", uid).commit();
        }
        Bundle extra = new Bundle();
        extra.putSerializable("key_user", new UserInfo(uid, UUID.randomUUID().toString()));
        sHandler.handleEvent(17, extra);
    }

    public static void logout(Activity activity) {
        sHandler.handleEvent(23, new Bundle());
    }

    public static void pay(Activity activity, PayParams params) {
        Bundle extra = new Bundle();
        extra.putString("key_msg", "unpaid");
        sHandler.handleEvent(21, extra);
    }

    public static void exit(Activity activity, GameInfo info, IExitGameListener listener) {
        listener.onSdkExit();
    }

    public static void submitGameInfo(GameInfo info) {
        System.out.println("CGamex role " + info.values);
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onBackPressed(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
