/*
 * Stand-in for the Splus SDK's logout callback, called once the account is signed out.
 */
package com.android.splus.sdk.apiinterface;

public interface LogoutCallBack {

    void logoutCallBack();
}
