/*
 * Stand-in for the Splus SDK's login callback, used for login and for switching accounts.
 */
package com.android.splus.sdk.apiinterface;

public interface LoginCallBack {

    void loginSuccess(UserAccount account);

    void loginFaile(int code, String errorMsg);
}
