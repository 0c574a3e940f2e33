/*
 * Stand-in for the CGamex SDK's exit callback, called once the player confirms leaving.
 */
package com.cgamex.usdk.api;

public interface IExitGameListener {

    void onSdkExit();
}
