/*
 * The cgame channel, as a cgame build runs it: its application class starts the CGamex SDK and
 * splusconfig.xml names cgame.
 */
package com.ixmeno.splus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import com.ixmeno.splus.cgame.GameApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/**
 * The cgame GameApplication is the app here, so each launch goes through its SDK start.
 */
@Config(application = GameApplication.class)
public class CgameChannelTest extends SGameTestBase {

    @Before
    public void chooseCgame() {
        // Set before launch so the game reads cgame as its channel.
        SplusConfig.values.put("originalChannel", "cgame");
    }

    @Test
    public void startAndInitSendTheChannelFlags() throws Exception {
        launch().splusInit();
        JSONObject flags = new JSONObject(await("on_init_sdk"));
        // The on_init_sdk payload must turn on both account switching and logout, and
        // on_init_success must carry code "6001".
        assertTrue(flags.getBoolean("isSwitchAccount"));
        assertTrue(flags.getBoolean("isLogout"));
        assertEquals("6001", new JSONObject(await("on_init_success")).getString("code"));
    }

    @Test
    public void loginIsVerifiedWithTheGameServer() throws Exception {
        launch().splusLogin();
        JSONObject data = new JSONObject(await("on_login_success")).getJSONObject("data");
        // Both loginType and channelId in the login data must be "cgame".
        assertEquals("cgame", data.getString("loginType"));
        assertEquals("cgame", data.getString("channelId"));
    }

    @Test
    public void switchAccountLogsOutAndInAgain() throws Exception {
        launchLoggedIn().splusSwitchAccount();
        await("on_logout");
        await("on_login_success");
    }

    @Test
    public void continuePayIsAnsweredUnpaid() throws Exception {
        MainActivity activity = launchLoggedIn();
        // An order is placed first; continuing it must fail with "1002:unpaid".
        activity.splusRecharge(6, "1", "S1", "r1", "Role", "", "p1", "Coins", "3");
        await("on_get_pay_order_id");
        activity.splusContinuePay();
        assertEquals("1002:unpaid", new JSONObject(await("on_pay_failed")).getString("code"));
    }

    @Test
    public void confirmedExitEndsTheGame() {
        MainActivity activity = launch();
        activity.splusExitGame();
        // Drains the main looper so the queued exit work runs before the activity and process are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
