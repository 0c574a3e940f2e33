/*
 * Stand-in for Xiaomi push's command result (register, set-alias, subscribe, ...).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Command result that MiPushClient fills in; receivers read it through getters.
 */
public class MiPushCommandMessage implements Serializable {

    String command;
    long resultCode;
    String reason;
    List<String> arguments = new ArrayList<String>();

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    public List<String> getCommandArguments() {
        return arguments;
    }
}
