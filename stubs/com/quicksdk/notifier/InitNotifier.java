/*
 * Stand-in for QuickSDK's initialisation callback.
 */
package com.quicksdk.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String msg, String code);
}
