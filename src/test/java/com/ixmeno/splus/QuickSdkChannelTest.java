/*
 * The quicksdk channel (the one splusconfig.xml names): the splus* calls Unity makes, each signed
 * in account verified with the stand-in game server.
 */
package com.ixmeno.splus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quicksdk.User;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Drives the quicksdk channel through the splus methods Unity calls on MainActivity and checks the
 * replies Unity receives. Login and recharge go to the game server started by the base class, so
 * most tests await their replies. Several tests point a splusconfig.xml value at a wrong key or a
 * missing page to reach the failure paths. Tests that need a signed-in account start from
 * launchLoggedIn, whose login reply is already cleared, so counts of on_login_success start at
 * zero.
 */
public class QuickSdkChannelTest extends SGameTestBase {

    @Test
    public void startAndInitSendTheChannelFlags() throws Exception {
        MainActivity activity = launch();
        // Launching alone already sends an empty on_init_success; clearing it makes the next await
        // return splusInit's reply, because await returns the first match.
        assertEquals("", await("on_init_success"));
        clearMessages();
        activity.splusInit();
        JSONObject flags = new JSONObject(await("on_init_sdk"));
        assertTrue(flags.getBoolean("isSwitchAccount"));
        assertFalse(flags.getBoolean("isEnterUserCenter"));
        assertTrue(flags.getBoolean("isLogout"));
        assertEquals("6001", new JSONObject(await("on_init_success")).getString("code"));
    }

    @Test
    public void loginIsVerifiedWithTheGameServer() throws Exception {
        // A verified login answers with code 1, with the channel's login type and channel id
        // inside data.
        launch().splusLogin();
        JSONObject reply = new JSONObject(await("on_login_success"));
        assertEquals(1, reply.getInt("code"));
        assertEquals("quicksdk", reply.getJSONObject("data").getString("loginType"));
        assertEquals("quicksdk_0", reply.getJSONObject("data").getString("channelId"));
    }

    @Test
    public void refusedVerificationIsALoginFailure() throws Exception {
        // The changed game key makes the server refuse verification, which must surface as
        // on_login_failed with code -1 and no success.
        SplusConfig.values.put("splusGameKey", "not-the-game-key");
        launch().splusLogin();
        JSONObject failure = new JSONObject(await("on_login_failed"));
        assertEquals("quicksdk", failure.getString("loginType"));
        assertEquals("-1", failure.getString("code"));
        assertEquals(0, count("on_login_success"));
    }

    @Test
    public void unreadableVerificationReplyIsALoginFailure() throws Exception {
        // A login URL with no page behind it gives a reply that cannot be read, and that also
        // counts as a failed login.
        SplusConfig.values.put("splusLoginUrl", "http://sgame.example/no-such-page");
        launch().splusLogin();
        assertEquals("quicksdk", new JSONObject(await("on_login_failed")).getString("loginType"));
        assertEquals(0, count("on_login_success"));
    }

    @Test
    public void logoutTellsUnity() throws Exception {
        launchLoggedIn().splusLogout();
        assertEquals("", await("on_logout"));
        // Logging out must also drop the quicksdk user's current account.
        assertEquals(null, User.getInstance().current);
        assertEquals(0, count("on_login_success"));
    }

    @Test
    public void switchAccountLogsOutAndInAgain() throws Exception {
        // Switching accounts sends on_logout before a fresh verified login.
        launchLoggedIn().splusSwitchAccount();
        await("on_logout");
        assertEquals(1, new JSONObject(await("on_login_success")).getInt("code"));
    }

    @Test
    public void rechargeGetsAnOrderAndIgnoresASecondCallWithinItsGuard() throws Exception {
        MainActivity activity = launchLoggedIn();
        long start = System.currentTimeMillis();
        // Two calls in a row produce one order, because the second falls inside the guard.
        activity.splusRecharge(60, "1", "S1", "r1", "Role", "", "p9", "Gems", "12");
        activity.splusRecharge(60, "1", "S1", "r1", "Role", "", "p9", "Gems", "12");
        JSONObject order = new JSONObject(await("on_get_pay_order_id"));
        assertEquals("1011", order.getString("code"));
        assertEquals(60, order.getInt("money"));
        // Sleeps until 2.7 s after the first call; still seeing one order shows the second call
        // was ignored, not delayed. A third call at that point must be accepted, so the guard is
        // shorter than 2.7 s; the loop polls up to 250 × 20 ms = 5 s for its order.
        Thread.sleep(start + 2700 - System.currentTimeMillis());
        assertEquals(1, count("on_get_pay_order_id"));
        activity.splusRecharge(60, "1", "S1", "r1", "Role", "", "p9", "Gems", "12");
        for (int i = 0; i < 250 && count("on_get_pay_order_id") < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, count("on_get_pay_order_id"));
    }

    @Test
    public void unreadableOrderReplyIsAFailedOrder() throws Exception {
        // An order URL with no page behind it turns the order reply into code 1012 instead of the
        // 1011 a good order gets.
        SplusConfig.values.put("splusOrderUrl", "http://sgame.example/no-such-page");
        MainActivity activity = launchLoggedIn();
        activity.splusRecharge(60, "1", "S1", "r1", "Role", "", "p9", "Gems", "12");
        assertEquals("1012", new JSONObject(await("on_get_pay_order_id")).getString("code"));
    }

    @Test
    public void continuePayIsAnsweredUnpaid() throws Exception {
        MainActivity activity = launchLoggedIn();
        activity.splusRecharge(60, "1", "S1", "r1", "Role", "", "p9", "Gems", "12");
        await("on_get_pay_order_id");
        // Continuing payment on the order just made is answered as unpaid, never as success.
        activity.splusContinuePay();
        JSONObject failure = new JSONObject(await("on_pay_failed"));
        assertEquals("1002:unpaid", failure.getString("code"));
        assertEquals(0, count("on_pay_success"));
    }

    @Test
    public void gameStaticsReportTheRoleAtServerTime() throws Exception {
        launchLoggedIn().splusSendGameStatics("1", "S1", "r1", "Role", "7", "2", "", "");
        User user = User.getInstance();
        assertTrue(user.roleCreated);
        assertEquals("r1", user.roleInfo.values.get("gameRoleID"));
        assertEquals("7", user.roleInfo.values.get("gameUserLevel"));
        // roleCreateTime is in seconds, so it is compared to the clock divided by 1000 and must be
        // within a minute of it.
        long created = Long.parseLong(user.roleInfo.values.get("roleCreateTime"));
        assertTrue(Math.abs(created - System.currentTimeMillis() / 1000) < 60);
    }

    @Test
    public void exitLeavesTheExitPromptToUnity() throws Exception {
        MainActivity activity = launch();
        // Exit only asks Unity to show its own prompt; the activity must not start finishing.
        activity.splusExitGame();
        assertEquals("", await("on_exit_click"));
        assertFalse(activity.isFinishing());
    }
}
