/*
 * Tests SplusUnityPlayerActivity under Robolectric by calling its splus methods as Unity would and
 * reading what it sends. Every message must go to SdkAndroidCallbackEntry, and calls into the SDK
 * are read as text from the static PayManager.events list. Setup creates the activity, initialises
 * it once and clears both lists, so each test sees only its own output. Replies come from the main
 * looper, so idling it is enough and nothing waits on a clock; some methods answer before any
 * idle.
 */
package com.peltarex.unity3d.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.android.splus.sdk.apiinterface.PayManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The bridge's jobs as Unity calls them, read from the messages the game receives. */
@RunWith(RobolectricTestRunner.class)
public class SplusUnityPlayerActivityTest {

    /**
     * Kept so tests can drive lifecycle steps such as pause and resume.
     */
    private ActivityController<SplusUnityPlayerActivity> controller;
    private SplusUnityPlayerActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(SplusUnityPlayerActivity.class).setup();
        activity = controller.get();
        idle();
        // Initialisation runs once here so tests start from an initialised SDK; its messages are
        // then cleared.
        activity.splusInit();
        idle();
        UnityPlayer.messages.clear();
        // This list is static like the message list, so it is cleared before each test.
        PayManager.events.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The methods called on the game's object, in order. */
    private static List<String> sent() {
        // Fails the test if any message goes to another object.
        List<String> methods = new ArrayList<String>();
        for (String[] m : UnityPlayer.messages) {
            assertEquals("SdkAndroidCallbackEntry", m[0]);
            methods.add(m[1]);
        }
        return methods;
    }

    private static JSONObject last(String method) throws Exception {
        // Scans backwards so repeated replies, such as a second login, give the newest body.
        for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
            if (UnityPlayer.messages.get(i)[1].equals(method)) {
                return new JSONObject(UnityPlayer.messages.get(i)[2]);
            }
        }
        throw new AssertionError("no " + method);
    }

    private JSONObject login() throws Exception {
        activity.splusLogin();
        idle();
        return last("on_login_success");
    }

    @Test
    public void initSendsFunctionFlagsThenSuccess() throws Exception {
        activity.splusInit();
        idle();
        // A second init sends exactly the flags and then success, in that order.
        assertEquals(List.of("on_init_sdk", "on_init_success"), sent());
        assertTrue(last("on_init_sdk").getBoolean("isLogout"));
        assertEquals("6001", last("on_init_success").getString("code"));
    }

    @Test
    public void functionResendsFlags() throws Exception {
        // Answers before any idle, so the flags are sent directly on this call.
        activity.splusFunction();
        assertEquals(List.of("on_init_sdk"), sent());
        assertTrue(last("on_init_sdk").getBoolean("isSwitchAccount"));
    }

    @Test
    public void loginSendsTheAccount() throws Exception {
        JSONObject account = login();
        // The account's uid and p_uid match, the sign is 32 characters and the timestamp is all
        // digits; login also shows the float button.
        assertEquals(account.getString("uid"), account.getString("p_uid"));
        assertEquals(32, account.getString("sign").length());
        assertTrue(account.getString("timestamp").matches("\\d+"));
        assertEquals(List.of("float button"), PayManager.events);
    }

    @Test
    public void switchAccountSignsInAnotherAccount() throws Exception {
        String uid = login().getString("uid");
        activity.splusSwitchAccount();
        idle();
        // The new login must carry a different uid and mark itself as a change of account with the
        // string true.
        assertNotEquals(uid, last("on_login_success").getString("uid"));
        assertEquals("true", last("on_login_success").getString("ischangeAccount"));
    }

    @Test
    public void logoutAndUserCenterSendLogout() throws Exception {
        login();
        // Login replies are dropped so that only the two replies below remain: logout and the user
        // center are each answered with on_logout.
        UnityPlayer.messages.clear();
        activity.splusLogout();
        idle();
        activity.splusEnterUser();
        idle();
        assertEquals(List.of("on_logout", "on_logout"), sent());
    }

    @Test
    public void bbsOpensTheForum() {
        activity.splusBBS();
        idle();
        // Opening the forum sends nothing to Unity; it is seen only as an SDK event.
        assertEquals(List.of("forum"), PayManager.events);
    }

    @Test
    public void rechargeGetsAnOrderIdThenFails() throws Exception {
        activity.splusRecharge(6, "3", "S3", "r1", "Role", "o1", "101", "Gems", "");
        idle();
        assertEquals(List.of("on_get_pay_order_id", "on_pay_failed"), sent());
        // The order id arrives as a bare number rather than JSON, and the payment then fails with
        // code 1002.
        assertTrue(UnityPlayer.messages.get(0)[2].matches("\\d+"));
        assertEquals("1002", last("on_pay_failed").getString("code"));
    }

    @Test
    public void rechargeWithNonNumericServerIdSendsNothing() {
        try {
            // A server id that is not a number makes splusRecharge throw NumberFormatException to
            // the caller before anything is sent.
            activity.splusRecharge(6, "s3", "S3", "r1", "Role", "o1", "101", "Gems", "");
            fail();
        } catch (NumberFormatException expected) {
        }
        idle();
        assertEquals(List.of(), sent());
    }

    @Test
    public void continuePayAnswersTheLastOrder() throws Exception {
        activity.splusRecharge(6, "3", "S3", "r1", "Role", "o1", "101", "Gems", "");
        idle();
        UnityPlayer.messages.clear();
        // Answered without idling, with a failure for the order made above.
        activity.splusContinuePay();
        assertEquals(List.of("on_pay_failed"), sent());
    }

    @Test
    public void exitGameAndBackKeySendExitClickAndTheGameStaysOpen() {
        activity.splusExitGame();
        idle();
        // The back key's down and up are sent as a pair and give the same exit click as
        // splusExitGame; neither finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(List.of("on_exit_click", "on_exit_click"), sent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void destroyAndMoreGamesReachTheSdk() {
        activity.splusonShowMoreGame();
        activity.splusonDestroy();
        idle();
        // The SDK must see the events in call order.
        assertEquals(List.of("more games", "destroyed"), PayManager.events);
    }

    @Test
    public void goodsUseAndStaticsReachTheSdk() {
        activity.splusGameGoodsUse("g1", "Sword", "5");
        activity.splusSendGameStatics("3", "S3", "r1", "Role", "7", "1", "", "");
        idle();
        // Each event is logged as text; for example, the statics call writes the role, its id, its
        // level and the server.
        assertEquals(List.of("goods use g1 Sword 5", "game statics 1: Role (r1) level 7 on S3 (3)"), PayManager.events);
    }

    @Test
    public void ldlogWritesTheLogData() {
        activity.splusLdlog("stage 3 cleared");
        idle();
        // The log data is written under the activity's tag exactly as passed.
        assertTrue(ShadowLog.getLogsForTag("SplusUnityPlayerActivity").stream().anyMatch(log -> log.msg.equals("stage 3 cleared")));
    }

    @Test
    public void pauseAndResumeNotifyUnity() {
        // Pausing and then resuming the controller reaches Unity as on_pause followed by
        // on_resume.
        controller.pause();
        idle();
        controller.resume();
        idle();
        assertEquals(List.of("on_pause", "on_resume"), sent());
    }
}
