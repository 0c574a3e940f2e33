/*
 * Stand-in for Xiaomi push's client calls (Xiaomi's push service is not rebuilt here). It keeps
 * the registration id, aliases, topics and the pause switch in the app's preferences and answers
 * register, set/unset-alias and (un)subscribe-topic with a command result (code 0, or 1 before a
 * registration), delivered like a push: as the com.xiaomi.mipush.RECEIVE_MESSAGE broadcast to the
 * app's receiver. sendMessage is the push server's side: a pass-through message to the app, to one
 * of its topics or to one of its aliases, delivered only to a registered, unpaused app that has
 * that topic or alias. The stand-in posts no notifications, so there are none to clear.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {

    private static int sLastMessage;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = getRegId(context);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "") + appId;
            prefs(context).edit().putString("regId", regId).commit();
        }
        command(context, "register", 0, regId);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().commit();
    }

    public static void setAlias(Context context, String alias, String category) {
        change(context, "aliases", alias, true, "set-alias");
    }

    public static void unsetAlias(Context context, String alias, String category) {
        change(context, "aliases", alias, false, "unset-alias");
    }

    public static void subscribe(Context context, String topic, String category) {
        change(context, "topics", topic, true, "subscribe-topic");
    }

    public static void unsubscribe(Context context, String topic, String category) {
        change(context, "topics", topic, false, "unsubscribe-topic");
    }

    public static void pausePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", true).commit();
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", false).commit();
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<String>(prefs(context).getStringSet("aliases", new HashSet<String>()));
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<String>(prefs(context).getStringSet("topics", new HashSet<String>()));
    }

    public static void reportMessageClicked(Context context, String messageId) {
        System.out.println("MiPush message clicked: " + messageId);
    }

    public static void clearNotification(Context context) {
    }

    public static void clearNotification(Context context, int notifyId) {
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    /** The push server sends a message (topic and alias may be null); true if it was delivered. */
    public static boolean sendMessage(Context context, String topic, String alias, String title, String content) {
        SharedPreferences prefs = prefs(context);
        if (getRegId(context) == null || prefs.getBoolean("paused", false)
                || (topic != null && !getAllTopic(context).contains(topic))
                || (alias != null && !getAllAlias(context).contains(alias))) {
            return false;
        }
        MiPushMessage message = new MiPushMessage();
        message.notifyId = ++sLastMessage;
        message.messageId = "m" + message.notifyId;
        message.messageType = alias != null ? 1 : topic != null ? 2 : 0;
        message.topic = topic;
        message.alias = alias;
        message.title = title;
        message.content = content;
        message.passThrough = 1;
        deliver(context, message);
        return true;
    }

    private static void change(Context context, String list, String value, boolean add, String command) {
        if (getRegId(context) == null) {
            command(context, command, 1, value);
            return;
        }
        Set<String> values = new HashSet<String>(prefs(context).getStringSet(list, new HashSet<String>()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        prefs(context).edit().putStringSet(list, values).commit();
        command(context, command, 0, value);
    }

    private static void command(Context context, String name, long resultCode, String argument) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.command = name;
        message.resultCode = resultCode;
        message.reason = resultCode == 0 ? null : "not registered";
        message.arguments.add(argument);
        deliver(context, message);
    }

    private static void deliver(Context context, Serializable message) {
        context.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .setPackage(context.getPackageName()).putExtra("message", message));
    }
}
