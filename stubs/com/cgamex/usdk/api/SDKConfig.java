/*
 * Stand-in for the CGamex SDK's start settings; the stand-in needs none of them.
 */
package com.cgamex.usdk.api;

public class SDKConfig {

    public void setAppId(long appId) {
    }

    public void setAppKey(String appKey) {
    }

    public void setOrientation(int orientation) {
    }
}
