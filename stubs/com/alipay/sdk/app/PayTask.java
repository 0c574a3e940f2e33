/*
 * Stand-in for Alipay's client SDK (com.alipay.sdk.app.PayTask), which hands a signed order string
 * to the Alipay app and blocks until it answers. Billing cannot be had here: every order is
 * answered unpaid, in the app's "resultStatus={..};memo={..};result={..}" form.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Called off the main thread, as the real task blocks. */
    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={订单未支付};result={}";
    }
}
