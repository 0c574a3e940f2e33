/*
 * Stand-in for the Facebook SDK's access token of the signed-in user: the local account's user id
 * and a token good for 60 days from its login (none until a login, none after a logout).
 */
package com.facebook;

public class AccessToken {

    private static AccessToken sCurrent;

    private final String userId;
    private final String token;
    private final long expires;

    public AccessToken(String token, String userId, long expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
