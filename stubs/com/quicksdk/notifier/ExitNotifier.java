/*
 * Stand-in for QuickSDK's exit callback.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {

    void onSuccess();

    void onFailed(String msg, String code);
}
