/*
 * Stand-in for the Facebook SDK's login service (Facebook's sign-in is not rebuilt here). A login
 * signs in one local account of this install (its user id is made once and kept in the app's
 * preferences) with a fresh token, makes it the current access token and reports it to the
 * callback registered last; logOut clears the current token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Random;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager sInstance = new LoginManager();
    private static final long TOKEN_LIFETIME = 60L * 24 * 3600 * 1000;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SharedPreferences prefs = activity.getSharedPreferences("facebook_account", Activity.MODE_PRIVATE);
        String userId = prefs.getString("userId", null);
        if (userId == null) {
            userId = String.valueOf(100000000000000L + (new Random().nextLong() & 0xffffffffffL));
            prefs.edit().putString("userId", userId).commit();
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), userId,
                System.currentTimeMillis() + TOKEN_LIFETIME);
        AccessToken.setCurrentAccessToken(token);
        System.out.println("Facebook login " + userId + " " + permissions);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
