/*
 * Plays a game's calls on MEGameProxy under the ATME channel against a StandInServer started once
 * for the class, reading results from the init callback, the listener's lists, started intents,
 * window views and the analytics rows in SQLite. Before each test the MEDBHelper singleton, both
 * user objects and the server id are reset and a new game activity is built, so no test starts
 * with another's login. Screens run on Robolectric's main looper: waitFor idles it between polls,
 * started turns the last requested intent into a built activity, and page reads the fragment in
 * me_main_view.
 */
package cn.qualemex.framework.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.debug.MEDataCenter;
import cn.qualemex.framework.model.DCBean;
import cn.qualemex.framework.model.MEFrameConfig;
import cn.qualemex.framework.model.MEFrameUser;
import cn.qualemex.framework.storage.MEDBDataCenter;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.MEUser;
import cn.qualemex.sdk.ui.floatview.MyWindowManager;
import cn.qualemex.sdk.ui.login.MEAccountLoginFragment;
import cn.qualemex.sdk.ui.login.MEMainActivity;
import cn.qualemex.sdk.ui.login.MEWelcomeFragment;
import cn.qualemex.sdk.ui.pay.MEPayActivity;
import cn.qualemex.sdk.ui.pay.MEPayfragment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;
import standin.Users;

/** MEGameProxy's jobs on the ATME channel, called as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class MEGameProxyTest {

    private static StandInServer server;
    private Activity game;
    private MEResult initResult;
    /**
     * Filled by the listener below and only read by the tests.
     */
    private final List<MEResult> logins = new CopyOnWriteArrayList<>();
    private final List<MEResult> logouts = new CopyOnWriteArrayList<>();

    private final MEUserListener listener = new MEUserListener() {
        @Override
        public void onLogin(MEResult result) {
            logins.add(result);
        }

        @Override
        public void onLogout(MEResult result) {
            logouts.add(result);
        }
    };

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Before
    public void createGame() {
        // Drops the MEDBHelper singleton left by an earlier test.
        MEDBHelper.mInstance = null;
        MEVar.mUser = new MEUser();
        MEFrameVar.mUser = new MEFrameUser();
        MEFrameVar.mServiceId = "";
        // setup() runs create, start and resume, so the game is a running activity.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Inits the proxy as the game does; analytics rows then stay in SQLite, where the test reads them. */
    private MEGameProxy init(String gameId, String signKey, MEEnumHub.MEOrientation orientation) {
        MEFrameConfig config = new MEFrameConfig();
        config.setmGameId(gameId);
        config.setmSignKey(signKey);
        config.setmOrientation(orientation);
        // Cleared first so a test can tell that no callback has come yet.
        initResult = null;
        MEGameProxy.getInstance().init(game, config, (result, extension) -> initResult = result);
        MEDataCenter.getInstance().stopPost();
        return MEGameProxy.getInstance();
    }

    private MEGameProxy init() {
        return init("1001", "game-sign-key", MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT);
    }

    /** Runs what replies post to the main thread until done holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times at 50 ms, about 20 s; idling the main looper each time runs
        // posted UI work and delegate callbacks.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if the condition still does not hold when time runs out.
        assertTrue(done.getAsBoolean());
    }

    /** The activity that the game's last call asked Android to start. */
    private <T extends FragmentActivity> T started(Class<T> type) {
        // Idling first lets a start posted to the main thread happen before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity also removes the intent, so each call uses up one start.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from that intent so it sees the same extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Fragment page(FragmentActivity activity) {
        // The container id is looked up by name from the packaged resources.
        return activity.getSupportFragmentManager().findFragmentById(MEResourceUtil.getId(activity, "me_main_view"));
    }

    /** Inits and creates the game, sets its listener and logs a new player in on the login screen. */
    private Users.Account loggedIn(MEGameProxy proxy) throws InterruptedException {
        proxy.onCreate(game);
        // nanoTime gives each call a new name, so the server never already holds the account.
        Users.Account account = server.users.add("gamer" + System.nanoTime(), "pass8642");
        proxy.setUserListener(game, listener);
        proxy.login(game, null);
        // login must open MEMainActivity, which started checks and builds.
        MEMainActivity screen = started(MEMainActivity.class);
        // The fragment's view must exist before its EditTexts can be found.
        waitFor(() -> page(screen) instanceof MEAccountLoginFragment && page(screen).getView() != null);
        ((EditText) screen.findViewById(MEResourceUtil.getId(screen, "me_login_account"))).setText(account.name);
        ((EditText) screen.findViewById(MEResourceUtil.getId(screen, "me_login_pwd"))).setText(account.password);
        screen.findViewById(MEResourceUtil.getId(screen, "me_login_btn")).performClick();
        waitFor(() -> page(screen) instanceof MEWelcomeFragment);
        // Moves the main looper's clock on 3 s so delayed steps after the welcome page run before
        // the listener is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> !logins.isEmpty());
        return account;
    }

    private boolean logged(String func, String part) {
        // Reads up to 500 rows from the database the analytics rows stay in.
        for (DCBean row : MEDBDataCenter.queryRecent(MEDBHelper.getInstance(game), 500)) {
            // Rows are form-encoded, so a space in a value shows as '+' in part.
            if (row.getInfo().startsWith("func=" + func + "&") && row.getInfo().contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initWithoutGameIdOrSignKeyOrKnownChannelGetsMinus2() {
        // A missing game id or sign key each gives -2 from init.
        init("", "game-sign-key", MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT);
        assertEquals(-2, initResult.getCode());
        init("1001", "", MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT);
        assertEquals(-2, initResult.getCode());
        // The frame config names channels by constant, so "atme" is UnKNOWN.
        MEXSdkConfig.getInstance().getmConfig().setChannel("atme");
        init();
        assertEquals(-2, initResult.getCode());
    }

    @Test
    public void isPortraitFollowsTheConfiguredOrientation() {
        // SENSOR_PORTRAIT counts as portrait, LANDSCAPE does not.
        assertTrue(init("1001", "k", MEEnumHub.MEOrientation.ORIENTATION_SENSOR_PORTRAIT).isPortrait());
        assertFalse(init("1001", "k", MEEnumHub.MEOrientation.ORIENTATION_LANDSCAPE).isPortrait());
    }

    @Test
    public void initServerAnswersAtOnceAndLogsTheServer() {
        MEResult[] answer = new MEResult[1];
        // The delegate is called before initServer returns, so answer[0] is read without waiting.
        init().initServer(game, "s7", "Server 7", new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult result, Bundle info) {
                answer[0] = result;
            }
        });
        assertEquals(1000, answer[0].getCode());
        // The server name is logged form-encoded.
        assertTrue(logged("initServer", "serverName=Server+7"));
    }

    @Test
    public void useLogsTheGoods() {
        init().use(game, "g42", "Gold pack", 300);
        assertTrue(logged("use", "goodsName=Gold+pack"));
    }

    @Test
    public void initResultComesWhenTheGameCreatesItsActivity() {
        MEGameProxy proxy = init();
        assertNull(initResult);
        proxy.onCreate(game);
        // The init result arrives only once onCreate runs, with code 1000.
        assertEquals(1000, initResult.getCode());
    }

    @Test
    public void loginGivesTheListenerTheLoginStringWithThePlayersToken_signedWithTheGamesKey() throws Exception {
        Users.Account account = loggedIn(init());
        Bundle sent = new Bundle();
        // Copies the login request's fields as the server got them; sign is taken out and
        // recomputed over the rest with the game's key.
        server.lastRequests.get("svc.account.sdk.example/Game/login").forEach(sent::putString);
        String sign = sent.getString("sign");
        sent.remove("sign");
        assertEquals(MEUtils.genSign(sent, "game-sign-key"), sign);
        assertEquals(1, logins.size());
        assertEquals(1000, logins.get(0).getCode());
        // The result's message is itself a JSON string, and channelParam inside it is a further
        // JSON string holding sid.
        JSONObject login = new JSONObject(logins.get(0).getMsg());
        assertEquals(account.token, new JSONObject(login.getString("channelParam")).getString("sid"));
        assertEquals("1001", login.getString("game"));
    }

    @Test
    public void resumeShowsTheFloatingButtonWhileLoggedIn_pauseRemovesIt_bothLogged() throws Exception {
        MEGameProxy proxy = init();
        loggedIn(proxy);
        // The shadow window manager lists the views added to the window manager, so the floating
        // button's presence can be checked.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        proxy.onResume(game);
        // The button that onResume added.
        View button = MyWindowManager.smallWindow;
        assertTrue(windows.getViews().contains(button));
        proxy.onPause(game);
        assertFalse(windows.getViews().contains(button));
        assertTrue(logged("onResume", "game=1001"));
        assertTrue(logged("onPause", "game=1001"));
    }

    @Test
    public void logoutReportsSuccess_changeAccountLogsOutAndOpensTheLoginScreen() throws Exception {
        MEGameProxy proxy = init();
        loggedIn(proxy);
        // logouts is read right after the call, so the listener is called before logout returns.
        proxy.logout(game, null);
        assertEquals(1000, logouts.get(0).getCode());
        assertFalse(MESdk.getInstance().isLogin());

        // Logs in again; changeAccount must then log out a second time and open the login screen.
        loggedIn(proxy);
        proxy.changeAccount(game, null);
        assertEquals(2, logouts.size());
        assertFalse(MESdk.getInstance().isLogin());
        // started fails unless the next started activity is MEMainActivity.
        started(MEMainActivity.class);
    }

    @Test
    public void userCenterOpensTheAccountPage() throws Exception {
        MEGameProxy proxy = init();
        loggedIn(proxy);
        proxy.userCenter(game, null);
        // The user center is MEMainActivity opened with is_go_to_user_center set to true.
        assertTrue(started(MEMainActivity.class).getIntent().getBooleanExtra("is_go_to_user_center", false));
    }

    @Test
    public void payFixedOpensThePaySheetForTheGatewaysOrder_backCancels() throws Exception {
        MEGameProxy proxy = init();
        Users.Account account = loggedIn(proxy);
        // The account's uid, name and token are set on the proxy's user, and the order below is
        // opened with that uid.
        proxy.getUser().setUserInfo(new JSONObject().put("uid", account.uid).put("name", account.name)
                .put("token", account.token).toString());
        // initServer sets the server for the order; its reply is not needed.
        proxy.initServer(game, "s1", "Server 1", new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult result, Bundle info) {
            }
        });
        List<MEResult> pays = new CopyOnWriteArrayList<>();
        proxy.payFixed(game, "cp-9", "60 gems", "gem60", 600, 1, "role=r1", pays::add);
        // The pay sheet starts only after the order reply; peek leaves the intent in place for
        // started below.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        // MEPayActivity.mParam holds the order id from the reply, and the server's copy shows the
        // uid and payExt it got.
        JSONObject order = server.gateway.orders.get(MEPayActivity.mParam.getOrderId());
        assertEquals(account.uid, order.getString("uid"));
        assertEquals("role=r1", order.getString("payExt"));

        MEPayActivity sheet = started(MEPayActivity.class);
        waitFor(() -> page(sheet) instanceof MEPayfragment);
        // Back on the pay page cancels, and the callback gets CHARGE_CANCEL exactly once.
        sheet.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(MEResult.CHARGE_CANCEL), pays);
    }

    @Test
    public void submitExtendDataKeepsTheRoleAndLogsIt() {
        MEGameProxy proxy = init();
        Bundle role = new Bundle();
        role.putString("roleName", "Archer");
        role.putString("roleId", "r1");
        role.putString("zoneId", "s1");
        proxy.submitExtendData(game, role);
        // The role name is kept on the proxy's user as well as logged.
        assertEquals("Archer", proxy.getUser().roleName);
        assertTrue(logged("postRoleInfo", "roleName=Archer"));
    }

    @Test
    public void exitLeavesTheExitDialogToTheGame_noMoreGamesPage() {
        MEGameProxy proxy = init();
        boolean[] asked = new boolean[1];
        // The exit callback runs before exit returns, leaving the dialog to the game.
        proxy.exit(game, null, () -> asked[0] = true);
        assertTrue(asked[0]);
        assertFalse(proxy.isNeedShowMoreGame(game));
        proxy.showMoreGame(game);
        // No activity is started for more games.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
