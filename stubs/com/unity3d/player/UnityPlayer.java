/*
 * Stand-in for the Unity engine's player: UnitySendMessage, the way Java code reaches the game's
 * scripts, prints each message with its object and method and keeps it, so a run or a test can
 * read what the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Every message sent, in order, as {object, method, message}. */
    public static final List<String[]> messages = new ArrayList<String[]>();

    public static void UnitySendMessage(String object, String method, String message) {
        synchronized (messages) {
            messages.add(new String[]{object, method, message});
        }
        System.out.println("UnitySendMessage " + object + "." + method + "(" + message + ")");
    }
}
