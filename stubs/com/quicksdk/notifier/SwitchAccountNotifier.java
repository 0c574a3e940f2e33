/*
 * Stand-in for QuickSDK's account switch callback.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {

    void onSuccess(UserInfo userInfo);

    void onFailed(String msg, String code);

    void onCancel();
}
