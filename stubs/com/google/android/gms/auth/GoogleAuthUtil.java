/*
 * Stand-in for Google Play services' token service: a fresh token for the account and scope,
 * made here, never on the main thread (as Play services refuses it there).
 */
package com.google.android.gms.auth;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

public class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("getToken called on the main thread");
        }
        if (accountName == null || scope == null) {
            throw new GoogleAuthException("no account or scope");
        }
        return "local." + UUID.randomUUID().toString().replace("-", "");
    }
}
