/*
 * The GoogleServiceProxy that GoogleManager creates: Google Play Games through Play services. A
 * sign-in or binding connects the player, fetches a server token for the account off the main
 * thread and hands {"userId","token"} to the activity's verifyFromSDKServer with the Google login
 * type, in login or binding mode; a token failure reports on_login_failed (or the bind failure)
 * under GET_USER_TOKEN. Sign-out and account switching report on_logout. Achievements,
 * leaderboards, quests and events go to Play Games while a player is signed in.
 */
package com.ixmeno.splus.google;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.ixmeno.splus.SGameUnityPlayerActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayGamesProxy extends GoogleServiceProxy implements GoogleApiClient.ConnectionCallbacks {

    private static final String LOG_TAG = "GooglePlayGames";
    // Request code of the Play Games screens, whose results need no handling
    private static final int RC_UNUSED = 5001;

    private GoogleApiClient mGoogleApiClient;

    @Override
    public void init(SGameUnityPlayerActivity activity) {
        super.init(activity);
        mGoogleApiClient = new GoogleApiClient.Builder(activity).addConnectionCallbacks(this).build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, ON_ACTIVITY_RESULT + ": " + requestCode + ", " + resultCode);
    }

    @Override
    public void signIn() {
        mMainActivity.setBindingAccount(false);
        connectAndVerify();
    }

    @Override
    public void bindAccount() {
        mMainActivity.setBindingAccount(true);
        connectAndVerify();
    }

    private void connectAndVerify() {
        mMainActivity.resetAccountLoginSucc();
        mMainActivity.startSignInTimer();
        if (mGoogleApiClient.isConnected()) {
            verifyPlayer();
        } else {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(LOG_TAG, ON_CONNECTED);
        verifyPlayer();
    }

    /**
     * Play services refuses token requests on the main thread, so the token is fetched on a
     * worker thread, and the verification starts from there.
     */
    private void verifyPlayer() {
        final String playerId = Games.Players.getCurrentPlayerId(mGoogleApiClient);
        final String accountName = Games.getCurrentAccountName(mGoogleApiClient);
        new Thread() {
            public void run() {
                try {
                    String token = GoogleAuthUtil.getToken(mMainActivity, accountName,
                            "audience:server:client_id:" + SERVER_CLIENT_ID);
                    JSONObject data = new JSONObject().put("userId", playerId).put("token", token);
                    mMainActivity.verifyFromSDKServer(SGameUnityPlayerActivity.LOGIN_TYPE_GOOGLE, data.toString());
                } catch (IOException e) {
                    mMainActivity.notifyLoginFailed(SGameUnityPlayerActivity.LOGIN_TYPE_GOOGLE, GET_USER_TOKEN,
                            GET_USER_TOKEN_NETWORK_ERROR);
                } catch (GoogleAuthException e) {
                    mMainActivity.notifyLoginFailed(SGameUnityPlayerActivity.LOGIN_TYPE_GOOGLE, GET_USER_TOKEN,
                            GET_USER_TOKEN_AUTH_ERROR);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void signOut() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        mMainActivity.notifyGameLogout("");
    }

    @Override
    public void switchAccount() {
        signOut();
    }

    @Override
    public void showAchievements() {
        if (mGoogleApiClient.isConnected()) {
            mMainActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_UNUSED);
        }
    }

    @Override
    public void showLeaderboard(String leaderboardId) {
        if (mGoogleApiClient.isConnected()) {
            mMainActivity.startActivityForResult(
                    Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboardId), RC_UNUSED);
        }
    }

    @Override
    public void showQuestList() {
        if (mGoogleApiClient.isConnected()) {
            mMainActivity.startActivityForResult(Games.Quests.getQuestsIntent(mGoogleApiClient), RC_UNUSED);
        }
    }

    @Override
    public void unlockAchievement(String achievementId) {
        if (mGoogleApiClient.isConnected()) {
            Games.Achievements.unlock(mGoogleApiClient, achievementId);
        }
    }

    @Override
    public void revealAchievement(String achievementId) {
        if (mGoogleApiClient.isConnected()) {
            Games.Achievements.reveal(mGoogleApiClient, achievementId);
        }
    }

    @Override
    public void incrementAchievement(String achievementId, int amount) {
        if (mGoogleApiClient.isConnected()) {
            Games.Achievements.increment(mGoogleApiClient, achievementId, amount);
        }
    }

    @Override
    public void submitScoreForLeaderboard(String leaderboardId, int score, String scoreTag) {
        if (mGoogleApiClient.isConnected()) {
            Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardId, score, scoreTag);
        }
    }

    @Override
    public void incrementEvent(String eventId, int amount) {
        if (mGoogleApiClient.isConnected()) {
            Games.Events.increment(mGoogleApiClient, eventId, amount);
        }
    }
}
