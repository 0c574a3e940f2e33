/*
 * Stand-in for QuickSDK's payment: no money can be taken here, so every order is answered unpaid
 * through the PayNotifier's onFailed.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment sInstance = new Payment();

    public static Payment getInstance() {
        return sInstance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        QuickSDK.getInstance().payNotifier.onFailed((String) order.values.get("cpOrderID"), "unpaid", "-1");
    }
}
