/*
 * Stand-in for QuickSDK's account service. login signs in one local account of this install (its
 * uid is made once and kept in the app's preferences) with a fresh token, and reports it through
 * the LoginNotifier; logout reports through the LogoutNotifier. The role last reported is kept.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User sInstance = new User();

    /** The signed-in account, null after logout. */
    public UserInfo current;
    /** The role of the last setGameRoleInfo, and whether it was reported as created. */
    public GameRoleInfo roleInfo;
    public boolean roleCreated;

    public static User getInstance() {
        return sInstance;
    }

    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("quicksdk_account", Activity.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = "qk" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("uid", uid).commit();
        }
        current = new UserInfo(uid, UUID.randomUUID().toString());
        QuickSDK.getInstance().loginNotifier.onSuccess(current);
    }

    public void logout(Activity activity) {
        current = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean createRole) {
        roleInfo = info;
        roleCreated = createRole;
        System.out.println("QuickSDK role " + info.values + (createRole ? " (created)" : ""));
    }
}
