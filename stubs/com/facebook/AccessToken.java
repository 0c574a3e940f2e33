/*
 * Stand-in for the Facebook SDK's access token of the signed-in user (none until a login).
 */
package com.facebook;

public class AccessToken {

    static AccessToken sCurrent;

    private String userId;
    private String token;

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return false;
    }
}
