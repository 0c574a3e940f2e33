/*
 * Stand-in for the CGamex SDK's signed-in user, handed over in the login event's Bundle.
 */
package com.cgamex.usdk.api;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private final String userId;
    private final String token;

    public UserInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
