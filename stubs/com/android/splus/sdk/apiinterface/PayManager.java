/*
 * Stand-in for the Splus platform SDK's PayManager (the outside SDK cannot be had here). init
 * answers 6001 and sets its function flags; login signs in a plain local account, a switch signs in
 * the next one; logout and the user center sign it out; a recharge hands an order id, then answers
 * unpaid, as continuePay does for the last order; exit shows no dialog of its own. What the SDK
 * would show or is told (user center, forum, more games, float button, goods use, statistics,
 * destroy) is printed and kept in events.
 */
package com.android.splus.sdk.apiinterface;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class PayManager {

    private static final PayManager instance = new PayManager();

    /** What the SDK showed or was told, in order, as printed. */
    public static final List<String> events = new ArrayList<String>();

    private FuctionManager fuctionManager;
    private String appKey = "";
    private int accounts;
    private int uid;
    private int orders;
    private RechargeCallBack lastOrder;

    public static PayManager getInstance() {
        return instance;
    }

    private static void event(String what) {
        synchronized (events) {
            events.add(what);
        }
        System.out.println("PayManager " + what);
    }

    public void init(Activity activity, int gameId, String appKey, InitCallBack callBack, boolean landscape, int orientation) {
        this.appKey = appKey;
        fuctionManager = new FuctionManager(true, true, false, true, true, false, true);
        callBack.initSuccess(6001, new JSONObject());
    }

    public FuctionManager getFuctionManager() {
        return fuctionManager;
    }

    public void login(Activity activity, LoginCallBack callBack) {
        if (uid == 0) {
            uid = accounts == 0 ? ++accounts : accounts;
        }
        signIn(callBack);
    }

    public void switchAccountSDK(Activity activity, LoginCallBack callBack) {
        uid = ++accounts;
        signIn(callBack);
    }

    private void signIn(LoginCallBack callBack) {
        String id = String.valueOf(uid);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((id + timestamp + appKey).getBytes("UTF-8"));
            sign = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            callBack.loginFaile(8004, e.toString());
            return;
        }
        callBack.loginSuccess(new UserAccount(id, "player" + id, timestamp, sign, "0", "local"));
    }

    public void logout(Activity activity, LogoutCallBack callBack) {
        uid = 0;
        callBack.logoutCallBack();
    }

    public void enterUserCenter(Activity activity, LogoutCallBack callBack) {
        event("user center");
        logout(activity, callBack);
    }

    public void enterBBS(Activity activity) {
        event("forum");
    }

    public void showMoreGame(Activity activity) {
        event("more games");
    }

    public void creatFloatButton(Activity activity, boolean right, int y, float alpha) {
        event("float button");
    }

    public void dismissFloatButton(Activity activity) {
        event("float button dismissed");
    }

    public void rechargeByQuota(Activity activity, RechargeBean bean, RechargeCallBack callBack) {
        String orderId = String.format("%d%05d", System.currentTimeMillis() / 1000, ++orders);
        event("order " + orderId + ": " + bean.productName + " for " + bean.money + " on server " + bean.serverId);
        lastOrder = callBack;
        callBack.rechargeOrderId(orderId);
        callBack.rechargeFaile(1002, "unpaid");
    }

    public void continuePay() {
        if (lastOrder != null) {
            lastOrder.rechargeFaile(1002, "unpaid");
        }
    }

    public void exitSDK(No3ExitLinstenter listener) {
        listener.exitCallBack(false, "");
    }

    public void gameGoodsUse(Activity activity, String goodsId, String goodsName, String goodsPrice) {
        event("goods use " + goodsId + " " + goodsName + " " + goodsPrice);
    }

    public void sendEnterGameStatics(Activity activity, String serverId, String serverName, String roleId, String roleName,
                                     String level, String stats, String extend1, String extend2) {
        event("game statics " + stats + ": " + roleName + " (" + roleId + ") level " + level + " on " + serverName + " (" + serverId + ")");
    }

    public void onDestroy(Activity activity) {
        event("destroyed");
    }

    public void onCreate(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
