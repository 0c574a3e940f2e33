/*
 * Stand-in for the Facebook SDK's login result.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private AccessToken accessToken;

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
