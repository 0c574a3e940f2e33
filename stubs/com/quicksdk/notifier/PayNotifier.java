/*
 * Stand-in for QuickSDK's payment callback.
 */
package com.quicksdk.notifier;

public interface PayNotifier {

    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String msg, String code);

    void onCancel(String cpOrderID);
}
