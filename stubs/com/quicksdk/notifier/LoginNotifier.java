/*
 * Stand-in for QuickSDK's login callback.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {

    void onSuccess(UserInfo userInfo);

    void onFailed(String msg, String code);

    void onCancel();
}
