/*
 * Stand-in for the Splus SDK's exit listener: is3Exit tells whether the SDK showed an exit dialog of
 * its own.
 */
package com.android.splus.sdk.apiinterface;

public interface No3ExitLinstenter {

    void exitCallBack(boolean is3Exit, String exit);
}
