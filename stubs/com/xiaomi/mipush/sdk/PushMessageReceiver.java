/*
 * Stand-in for Xiaomi push's receiver base class: the com.xiaomi.mipush.RECEIVE_MESSAGE broadcast
 * carries a message or a command result under "message", handed to onReceiveMessage or
 * onCommandResult.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("message");
        if (message instanceof MiPushMessage) {
            onReceiveMessage(context, (MiPushMessage) message);
        } else if (message instanceof MiPushCommandMessage) {
            onCommandResult(context, (MiPushCommandMessage) message);
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
