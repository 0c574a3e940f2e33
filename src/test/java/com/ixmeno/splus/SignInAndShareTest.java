/*
 * The ymr_google channel's sign-ins as Unity starts them (Google Play Games, Facebook, visitor and
 * the visitor's bindings), each verified with the stand-in game server, and the Facebook and
 * WeChat screenshot shares.
 */
package com.ixmeno.splus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.games.Games;
import com.ixmeno.splus.facebook.FacebookManager;
import com.ixmeno.splus.google.GoogleManager;
import com.ixmeno.splus.google.GoogleServiceProxy;
import com.ixmeno.splus.visitor.VisitorManager;
import com.ixmeno.splus.wechat.WechatManager;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Tests sign-in, account binding and screenshot sharing on the ymr_google channel, which is
 * selected by overriding originalChannel before launch. Sign-ins go through GoogleManager,
 * FacebookManager and VisitorManager, each verified with the game server the base class starts.
 * Results are read as Unity messages, and awaitJson clears the list after each reply so the next
 * await sees only newer ones. Play Games calls are checked in the static Games.state map under the
 * signed-in player's id, and shares are checked in ShareDialog.posted or through the activity the
 * WeChat share starts.
 */
public class SignInAndShareTest extends SGameTestBase {

    private static MainActivity launchGoogleChannel() {
        // Must come before launch so the activity starts on this channel rather than the one in
        // the file.
        SplusConfig.values.put("originalChannel", "ymr_google");
        return launch();
    }

    private static JSONObject awaitJson(String method) throws Exception {
        // Clearing after reading matters because await returns the first match: a later await for
        // the same method would otherwise return this body again.
        JSONObject body = new JSONObject(await(method));
        clearMessages();
        return body;
    }

    private static String screenshot(Activity activity) throws Exception {
        // Writes a blank 320 by 200 PNG to the cache directory, overwriting it on each call, and
        // returns its path.
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void googleSignInIsVerifiedAndSwitchingAccountLogsOut() throws Exception {
        launchGoogleChannel();
        GoogleManager.googleService().signIn();
        assertEquals("ymr_google", awaitJson("on_login_success").getString("loginType"));
        // Switching accounts on Google is reported to Unity as a logout.
        GoogleManager.googleService().switchAccount();
        assertEquals("", await("on_logout"));
    }

    @Test
    public void playGamesCallsGoToTheSignedInPlayer() throws Exception {
        MainActivity activity = launchGoogleChannel();
        GoogleServiceProxy google = GoogleManager.googleService();
        // This call comes before sign-in and must leave no record, as the null check below shows;
        // the calls after sign-in are stored.
        google.unlockAchievement("first-win");
        google.signIn();
        await("on_login_success");
        google.incrementAchievement("collector", 3);
        google.submitScoreForLeaderboard("stars", 120, "day1");
        google.incrementEvent("battles", 2);
        // Entries are keyed by the player id saved in play_games_account plus a kind and an id;
        // for example, playerId/steps/collector holds 3 after an increment of 3.
        String player = activity.getSharedPreferences("play_games_account", 0).getString("playerId", null) + "/";
        assertNull(Games.state.get(player + "achievement/first-win"));
        assertEquals("3", Games.state.get(player + "steps/collector"));
        assertEquals("120", Games.state.get(player + "score/stars"));
        assertEquals("day1", Games.state.get(player + "tag/stars"));
        assertEquals("2", Games.state.get(player + "event/battles"));
        google.showLeaderboard("stars");
        // The leaderboard screen is started for a result, with the board id as the leaderboardId
        // extra.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("stars", screen.getStringExtra("leaderboardId"));
    }

    @Test
    public void visitorLogsInThenBindsGoogleAndFacebookToItsAccount() throws Exception {
        launchGoogleChannel();
        VisitorManager.instance().login("machine-1");
        JSONObject visitor = awaitJson("on_login_success");
        assertEquals("visitor", visitor.getString("loginType"));
        // Binding Google and then Facebook to the visitor must report each channel's login type
        // with the visitor's uid, so both bindings attach to the same account.
        VisitorManager.instance().bindAccount(VisitorManager.BIND_ACCOUNT_GOOGLE, "machine-1");
        JSONObject google = awaitJson("on_bind_account_success");
        assertEquals("ymr_google", google.getString("loginType"));
        assertEquals(visitor.getString("uid"), google.getString("uid"));
        VisitorManager.instance().bindAccount(VisitorManager.BIND_ACCOUNT_FACEBOOK, "machine-1");
        JSONObject facebook = awaitJson("on_bind_account_success");
        assertEquals("ymr_facebook", facebook.getString("loginType"));
        assertEquals(visitor.getString("uid"), facebook.getString("uid"));
    }

    @Test
    public void refusedBindingFailsAndLeavesBindingMode() throws Exception {
        launchGoogleChannel();
        // A machine id that never logged in is refused with code -1.
        VisitorManager.instance().bindAccount(VisitorManager.BIND_ACCOUNT_FACEBOOK, "never-logged-in");
        assertEquals("-1", awaitJson("on_bind_account_failed").getString("code"));
        // After the refusal, a plain Facebook login must be reported as a normal login, not a
        // binding, which shows the binding mode was left.
        FacebookManager.instance().login();
        assertEquals("ymr_facebook", awaitJson("on_login_success").getString("loginType"));
        assertEquals(0, count("on_bind_account_success"));
    }

    @Test
    public void facebookLoginIsVerifiedAndLogoutTellsUnity() throws Exception {
        launchGoogleChannel();
        FacebookManager.instance().login();
        assertEquals("ymr_facebook", awaitJson("on_login_success").getString("loginType"));
        FacebookManager.instance().logout();
        assertEquals("", await("on_logout"));
        // Logout also clears the SDK's current access token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void facebookShareSignsInAndPostsTheScreenshot() throws Exception {
        MainActivity activity = launchGoogleChannel();
        // With no token, the share has to sign in first.
        AccessToken.setCurrentAccessToken(null);
        // ShareDialog.posted is static and may hold earlier posts, so the test checks that it
        // grows by one.
        int posted = ShareDialog.posted.size();
        FacebookManager.instance().shareSreenSnapshot(screenshot(activity));
        assertEquals("", await("on_facebook_share_success"));
        assertEquals(posted + 1, ShareDialog.posted.size());
        // A path with no file behind it fails with code 2002.
        FacebookManager.instance().shareSreenSnapshot(new File(activity.getCacheDir(), "none.png").getPath());
        assertEquals("2002", awaitJson("on_facebook_share_fail").getString("code"));
    }

    @Test
    public void wechatShareNeedsWechatAndIsAnsweredThroughTheEntryActivity() throws Exception {
        // Uses the channel named in the file, since WeChat sharing does not depend on the Google
        // override.
        MainActivity activity = launch();
        WechatManager.instance().init(activity);
        // With no WeChat package installed, the share fails with code 2004 before anything is
        // sent.
        WechatManager.instance().shareSreenSnapshot(screenshot(activity));
        assertEquals("2004", awaitJson("on_wechat_share_fail").getString("code"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm is enough for the share to go ahead.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        WechatManager.instance().shareSreenSnapshot(screenshot(activity));
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = shadowOf(activity).getNextStartedActivity();
        // The share's answer comes back as a started activity; creating that activity from the
        // intent delivers the result, which must reach Unity as success.
        Robolectric.buildActivity(Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class), answer)
                .create();
        assertEquals("success", await("on_wechat_share_success"));
    }
}
