/*
 * Stand-in for the Splus SDK's recharge callback: the order id first, then the pay result.
 */
package com.android.splus.sdk.apiinterface;

public interface RechargeCallBack {

    void rechargeSuccess(UserAccount account);

    void rechargeFaile(int code, String msg);

    void rechargeOrderId(String orderId);
}
