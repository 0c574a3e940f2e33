/*
 * Abstract base for the Google Play Games operations the game calls: sign-in, sign-out, account
 * switching, achievements, leaderboards, quests and events. Subclasses implement every operation.
 * The base only stores the activity passed to init and shares constants with its subclasses:
 * request codes, string labels and integer result codes. GoogleManager creates the subclass,
 * GooglePlayGamesProxy, and calls init and onActivityResult on it.
 */
package com.ixmeno.splus.google;

import android.content.Intent;

import com.ixmeno.splus.SGameUnityPlayerActivity;

public abstract class GoogleServiceProxy {
    
    protected SGameUnityPlayerActivity mMainActivity;
    
    /**
     * Switch-account flag shared with subclasses; it starts false, and nothing in this class
     * changes it.
     */
    protected Boolean mSwitchAccount = false;
    
    // Request code for sign-in
    protected static int RC_SIGN_IN = 9001;
    // Request code for resolution
    protected static int RC_RESOLUTION = 9527;
    
    // OAuth server client id
    protected static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    
    /**
     * String labels available to subclasses; ACCESS_PLAY_GAMES and GET_USER_TOKEN pair with the
     * two integer code groups below.
     */
    protected static final String ACCESS_PLAY_GAMES = "accessPlayGames";
    protected static final String ON_ACTIVITY_RESULT = "onActivityResult";
    protected static final String ON_CONNECTED = "onConnected";
    protected static final String ON_CONNECTION_SUSPENDED = "onConnectionSuspended";
    protected static final String ON_CONNECTION_FAILED = "onConnectionFailed";
    protected static final String GET_USER_TOKEN = "getUserToken";

    protected static final int REPEAT_SIGN_IN = 123;
    
    /**
     * Both code groups reuse the values 0 and 1, so a code means something only together with the
     * label that goes with it.
     */
    protected static final int ACCESS_PLAY_GAMES_NOT_INSTALLED = 0;
    protected static final int ACCESS_PLAY_GAMES_DISCONNECT = 1;
    
    protected static final int GET_USER_TOKEN_NETWORK_ERROR = 0;
    protected static final int GET_USER_TOKEN_AUTH_ERROR = 1;
    
    /**
     * Subclasses that override init must call this method, or mMainActivity stays null for their
     * later operations.
     */
    public void init(SGameUnityPlayerActivity activity) {
        mMainActivity = activity;
    }
    
    /**
     * Reached through GoogleManager.onActivityResult, which forwards the activity's result
     * arguments unchanged.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    
    public abstract void signIn();
    
    public abstract void signOut();
    
    public abstract void switchAccount();
    
    public abstract void showAchievements();
    
    public abstract void showLeaderboard(String leaderboardId);
    
    public abstract void showQuestList();
    
    public abstract void bindAccount();
    
    public abstract void unlockAchievement(String achievementId);
    
    public abstract void revealAchievement(String achievementId);
    
    /**
     * amount is the step count added to an incremental achievement, passed through as an int.
     */
    public abstract void incrementAchievement(String achievementId, int amount);
    
    /**
     * scoreTag travels with the score to the chosen leaderboard.
     */
    public abstract void submitScoreForLeaderboard(String leaderboardId, int score, String scoreTag);
    
    public abstract void incrementEvent(String eventId, int amount);
}
