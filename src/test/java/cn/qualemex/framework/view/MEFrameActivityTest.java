/*
 * Drives MEFrameActivity through the calls a game makes on MEGameProxy, against a StandInServer
 * that is started once for the class. Each test first inits the proxy on a fresh plain Activity
 * and then calls one proxy method. It builds the MEFrameActivity from the intent that call started
 * and polls with waitFor until the server's reply has shown a page or a dialog. Invite tests read
 * their outcome from the invitation field, which the checkInvitation callback fills. Notice tests
 * read the latest showing dialog, its buttons and whether the activities are finishing. The
 * status-zero test edits the shared server data and restores it in finally, so later tests see the
 * original notice.
 */
package cn.qualemex.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.net.MEDataJson;
import cn.qualemex.common.net.MEHttpClient;
import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.framework.debug.MEDataCenter;
import cn.qualemex.framework.model.DCBean;
import cn.qualemex.framework.model.MEFrameConfig;
import cn.qualemex.framework.sdk.MEFrameServerConfig;
import cn.qualemex.framework.sdk.MEGameProxy;
import cn.qualemex.framework.storage.MEDBDataCenter;
import cn.qualemex.sdk.ui.login.MEMainActivity;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** MEFrameActivity as MEGameProxy starts it: the invite gate (code 0) and the notices (codes 1, 2). */
@RunWith(RobolectricTestRunner.class)
public class MEFrameActivityTest {

    /**
     * One instance serves every test in the class, so any change to its data must be undone by the
     * test that makes it.
     */
    private static StandInServer server;
    private Activity game;
    /**
     * Volatile because waitFor reads it in a loop while replies are handled. JUnit makes a new
     * test instance per test, so it starts null in each, which the wrong-code case relies on.
     */
    private volatile MEResult invitation;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Before
    public void initGame() {
        // A fresh plain Activity plays the game; started() reads the intents MEGameProxy sends
        // through it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MEFrameConfig config = new MEFrameConfig();
        config.setmGameId("1001");
        config.setmSignKey("game-sign-key");
        // The init callback's result is ignored; outcomes are read from later callbacks or from
        // the UI.
        MEGameProxy.getInstance().init(game, config, (result, extension) -> { });
        // Analytics rows stay in SQLite, where the test reads them.
        MEDataCenter.getInstance().stopPost();
    }

    /** The MEFrameActivity that MEGameProxy asked Android to start. */
    private MEFrameActivity started() {
        // Robolectric pops the oldest queued intent, so each proxy call that starts an activity
        // pairs with one started() call.
        Intent intent = shadowOf(game).getNextStartedActivity();
        // setup() takes the activity through create, start and resume; the server's reply is
        // handled later, while waitFor idles.
        return Robolectric.buildActivity(MEFrameActivity.class, intent).setup().get();
    }

    /** Waits for the server's reply, running what it posts to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 50 ms, about 20 seconds, checking before each sleep so a condition
        // that already holds costs no wait.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling runs queued main-thread work on this test thread; sleeping alone would leave
            // that work waiting.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After one last check, fails with a plain assertion when the time runs out.
        assertTrue(done.getAsBoolean());
    }

    private int id(String name) {
        return MEResourceUtil.getId(game, name);
    }

    private Fragment page(MEFrameActivity activity) {
        // The current page is whichever fragment fills me_main_view, and null until the activity
        // adds one.
        return activity.getSupportFragmentManager().findFragmentById(id("me_main_view"));
    }

    private MEFrameActivity invitePage() throws InterruptedException {
        // Keeps only the result and drops the extension argument.
        MEGameProxy.getInstance().checkInvitation(game, null, (result, extension) -> invitation = result);
        MEFrameActivity activity = started();
        // Polls until MEFrameInviteFragment is the current page.
        waitFor(() -> page(activity) instanceof MEFrameInviteFragment);
        return activity;
    }

    private static Dialog notice() {
        // getLatestDialog still returns a dialog after it is dismissed, so notice() also checks
        // isShowing and gives null for a closed one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private Button button(Dialog dialog, int id, String text) {
        Button button = dialog.findViewById(id);
        // Checking the label catches a mix-up between button ids, since one id changes role across
        // notices: me_second reads More on the first notice and Quit on the second.
        assertEquals(text, button.getText().toString());
        return button;
    }

    @Test
    public void inviteCodeFromTheLinkedPageSucceeds_emptyOrWrongCodeDoesNot() throws Exception {
        MEFrameActivity activity = invitePage();
        View page = page(activity).getView();
        // Count of shown dialogs before the click; the same count afterwards means the empty code
        // opened no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        page.findViewById(id("me_input_invite_code_finish")).performClick();
        // One idle is enough because no server reply is awaited for an empty code.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(MEResourceUtil.getString(activity, "me_invite_title")), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        EditText code = page.findViewById(id("me_input_invite_code"));
        code.setText("000000");
        page.findViewById(id("me_input_invite_code_finish")).performClick();
        // The wrong code is reported as a toast; invitation stays null because the flow has not
        // ended.
        waitFor(() -> "wrong invitation code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(invitation);

        // The get-code button starts an intent whose data URL is the code page; the test fetches
        // that URL with MEHttpClient and takes "code" from the JSON body.
        page.findViewById(id("me_get_invite_code_btn")).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getDataString();
        code.setText(new MEDataJson().init(new MEHttpClient().get(url, null).bodyString()).getString("code"));
        page.findViewById(id("me_input_invite_code_finish")).performClick();
        waitFor(() -> invitation != null);
        assertEquals(MEResult.SUCCESS.getCode(), invitation.getCode());
        // Success both reports SUCCESS and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromTheInvitePageGivesUnknown() throws Exception {
        MEFrameActivity activity = invitePage();
        // Back is handled without a wait: the callback has already run when the assertion reads
        // invitation.
        activity.onBackPressed();
        assertEquals(MEResult.UNKNOWN.getCode(), invitation.getCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configWithoutNeedCodeGivesUnknownAndOpensCodeEntry() throws Exception {
        // An OK reply without needCode: the invite page's own answer (each init sets the URL again).
        MEFrameServerConfig.gameConfigUrl = "https://gateway.sdk.example/mesys/inviteCode/";
        invitePage();
        // No waitFor is needed: the UNKNOWN result is already set once invitePage has seen the
        // page.
        assertEquals(MEResult.UNKNOWN.getCode(), invitation.getCode());
    }

    @Test
    public void firstNoticeShowsItsTextAndOkClosesIt() throws Exception {
        // Starts the activity for the first notice, with null as the second argument.
        MEGameProxy.getInstance().getGameConfig_1th(game, null);
        MEFrameActivity activity = started();
        waitFor(() -> notice() != null);
        Dialog dialog = notice();
        TextView text = dialog.findViewById(id("me_content_text"));
        assertEquals("Server maintenance tonight from 02:00 to 04:00.", text.getText().toString());
        // OK dismisses the dialog and finishes the activity in the same click.
        button(dialog, id("me_first"), "OK").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreChainsToTheSecondNotice_itsQuitClosesTheGame() throws Exception {
        MEGameProxy.getInstance().getGameConfig_1th(game, null);
        MEFrameActivity activity = started();
        waitFor(() -> notice() != null);
        Dialog first = notice();
        // More shows a second dialog, so notice() now returns a different object from first.
        button(first, id("me_second"), "More").performClick();
        Dialog second = notice();
        assertNotSame(first, second);
        WebView web = second.findViewById(id("me_webview"));
        // The second notice loads HTML as data into its WebView, not a URL, and getLastLoadData
        // returns that HTML.
        assertEquals("<p>Players online at 04:00 get 100 gold.</p>", shadowOf(web).getLastLoadData().data);

        Button quit = button(second, id("me_second"), "Quit");
        // Quit ends the JVM through System.exit. This manager allows every other permission and
        // turns exit into a SecurityException that the test can catch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exception proves that the click reached System.exit.
            assertThrows(SecurityException.class, quit::performClick);
        } finally {
            // Removed in finally so that the runner and later tests can exit normally.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        // Both activities were already finishing when exit threw, so Quit finishes them before
        // calling exit.
        assertTrue(game.isFinishing());
        boolean logged = false;
        // Scans up to 500 recent analytics rows; one popWindowOnButton row that names Pop2 is
        // enough.
        for (DCBean row : MEDBDataCenter.queryRecent(MEDBHelper.getInstance(activity), 500)) {
            logged |= row.getInfo().startsWith("func=popWindowOnButton&") && row.getInfo().contains("windowName=Pop2");
        }
        assertTrue(logged);
    }

    @Test
    public void loginOnTheSecondNoticeOpensTheLoginScreen() throws Exception {
        MEGameProxy.getInstance().getGameConfig_1th(game, null);
        MEFrameActivity activity = started();
        waitFor(() -> notice() != null);
        button(notice(), id("me_second"), "More").performClick();
        // On the second notice me_first reads Login; it starts MEMainActivity from the frame
        // activity and finishes it.
        button(notice(), id("me_first"), "Login").performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(MEMainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedInNoticeShowsItsPageAndDetailsRedirect() throws Exception {
        // The logged-in notice loads its page by URL into the WebView.
        MEGameProxy.getInstance().getGameConfig_2th(game, null);
        MEFrameActivity activity = started();
        waitFor(() -> notice() != null);
        WebView web = notice().findViewById(id("me_webview"));
        assertEquals("https://svc.account.sdk.example/Page/event", shadowOf(web).getLastLoadedUrl());
        // Details opens the protocol page through a view intent instead of loading it in the
        // dialog.
        button(notice(), id("me_second"), "Details").performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://svc.account.sdk.example/Page/protocol", view.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noticeWithStatusZeroFinishesWithNoDialog() throws Exception {
        // Changes the shared server data in place; the finally block sets status back to 1.
        JSONObject config = server.data.getJSONObject("gameConfig").getJSONObject("LoginedPopWindow");
        config.put("status", "0");
        try {
            MEGameProxy.getInstance().getGameConfig_2th(game, null);
            MEFrameActivity activity = started();
            // With status 0 there is no dialog to wait for, so the test waits for the activity to
            // finish on its own.
            waitFor(activity::isFinishing);
            // Checks that no dialog was created at all, not only that none is showing.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            config.put("status", "1");
        }
    }
}
