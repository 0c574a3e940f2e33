/*
 * Stand-in for Google Play services' client (Google sign-in is not rebuilt here). connect signs in
 * one local Play Games account of this install (player id and account name made once and kept in
 * the app's preferences) and tells the connection callbacks on the main thread; disconnect signs
 * it out of this client.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public static class Builder {

        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private String playerId;
    private String accountName;

    GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void connect() {
        SharedPreferences prefs = context.getSharedPreferences("play_games_account", Context.MODE_PRIVATE);
        String id = prefs.getString("playerId", null);
        if (id == null) {
            id = "g" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            prefs.edit().putString("playerId", id).commit();
        }
        playerId = id;
        accountName = "player." + id.substring(1, 9) + "@local";
        System.out.println("Play Games sign-in " + accountName + " (" + playerId + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        playerId = null;
        accountName = null;
    }

    public boolean isConnected() {
        return playerId != null;
    }

    /** The signed-in player and account, for the Games calls; IllegalStateException when none. */
    public String playerId() {
        if (playerId == null) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return playerId;
    }

    public String accountName() {
        playerId();
        return accountName;
    }
}
