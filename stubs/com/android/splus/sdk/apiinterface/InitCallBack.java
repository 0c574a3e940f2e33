/*
 * Stand-in for the Splus SDK's init callback: initSuccess gets code 6001, initFaile a failure code.
 */
package com.android.splus.sdk.apiinterface;

import org.json.JSONObject;

public interface InitCallBack {

    void initSuccess(int code, JSONObject apkverJson);

    void initFaile(int code, String msg);
}
