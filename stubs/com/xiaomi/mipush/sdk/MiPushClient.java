/*
 * Stand-in for Xiaomi push's client calls (build surface: no push service is provided here; lists
 * come back empty and there is no registration id).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }

    public static void pausePush(Context context, String category) {
    }

    public static void resumePush(Context context, String category) {
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<String>();
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<String>();
    }

    public static void reportMessageClicked(Context context, String messageId) {
    }

    public static void clearNotification(Context context) {
    }

    public static void clearNotification(Context context, int notifyId) {
    }

    public static String getRegId(Context context) {
        return null;
    }
}
