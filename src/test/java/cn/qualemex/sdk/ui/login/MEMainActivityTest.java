/*
 * Tests MEMainActivity's login and account flows by calling MESdk on a plain game Activity,
 * against a StandInServer started once for the class. Each test opens the MEMainActivity that the
 * call started and drives its pages by view id. Helpers poll because replies are not immediate:
 * until idles the main looper and sleeps, and await waits for a fragment type whose view exists.
 * welcomeCloses advances the 3 s timer and expects exactly one login with code 1000. initSdk
 * clears static user, database and last-account state before each test, since those statics
 * outlive a test instance. Outcomes are checked on MEVar.mUser, on the server's records and on the
 * login and logout results the listener collects.
 */
package cn.qualemex.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.net.MEHttpClient;
import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.framework.impl.MEActivityStubImpl;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEServerConfig;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.MEConfig;
import cn.qualemex.sdk.model.MEUser;
import cn.qualemex.sdk.ui.floatview.MyWindowManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import standin.StandInServer;
import standin.Users;

/**
 * The login and account jobs from MESdk, called as MEUserManagerImpl calls it, on the stand-in
 * server; results are read in the game's MEUserListener.
 */
@RunWith(RobolectricTestRunner.class)
public class MEMainActivityTest {
    /**
     * The right password for every account the tests add.
     */
    private static final String PWD = "pass8642";
    /**
     * Shared by every test, and the tests use distinct account names and phone numbers.
     */
    private static StandInServer server;
    private Activity game;
    private MEMainActivity main;
    /**
     * Kept so that tests can drive the activity on to pause, stop and destroy.
     */
    private ActivityController<MEMainActivity> controller;
    /**
     * Copy-on-write lists, so listener adds and test-side reads and clear() need no lock.
     */
    private final List<MEResult> logins = new CopyOnWriteArrayList<>();
    private final List<MEResult> logouts = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Before
    public void initSdk() {
        // These statics survive across tests; resetting them means each test starts with no user,
        // no last account and a new DB helper instance.
        MEDBHelper.mInstance = null;
        MEVar.mUser = new MEUser();
        MEMainActivity.mLastLoginAccount = "";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MEConfig config = new MEConfig();
        config.setmGameId("2001");
        // The init result is ignored here; initWithoutServerIsRefused covers the refused case.
        MESdk.getInstance().init(game, config, (result, extension) -> { });
        // Every result is recorded, so tests can assert counts; for example, logout followed by
        // changeAccount gives 2 logouts.
        MESdk.getInstance().setUserListener(game, new MEUserListener() {
            @Override
            public void onLogin(MEResult result) {
                logins.add(result);
            }

            @Override
            public void onLogout(MEResult result) {
                logouts.add(result);
            }
        });
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds; replies come on worker threads. */
    private void until(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds of idle, check and 20 ms sleep, about 12 s of sleeping.
        for (int i = 0; i < 600; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // The message names the current page and the latest toast, to show where a flow stopped;
        // main is null before open().
        throw new AssertionError("timed out on " + (main == null ? null : page()) + ", toast " + ShadowToast.getTextOfLatestToast());
    }

    /** Starts the SDK screen that the last MESdk call asked for. */
    private void open() {
        idle();
        // Pops the intent from the game's queue, so each open() consumes one start request.
        Intent intent = shadowOf(game).getNextStartedActivity();
        // setup() brings the activity to resumed, and the controller stays available for later
        // lifecycle steps.
        controller = Robolectric.buildActivity(MEMainActivity.class, intent).setup();
        main = controller.get();
        // Runs work that the new activity posted while it started.
        idle();
    }

    private Fragment page() {
        return main.getSupportFragmentManager().findFragmentById(MEResourceUtil.getId(main, "me_main_view"));
    }

    private void await(Class<? extends Fragment> page) throws InterruptedException {
        // The page's view must also exist, because view() looks ids up through the activity's
        // hierarchy.
        until(() -> page.isInstance(page()) && page().getView() != null);
    }

    private View view(String id) {
        return main.findViewById(MEResourceUtil.getId(main, id));
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(String id) {
        view(id).performClick();
        // Idles after the click so the work it posts runs before the next step.
        idle();
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String string(String name) {
        return game.getString(MEResourceUtil.getString(game, name));
    }

    private void awaitToast(String text) throws InterruptedException {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The welcome page closes after 3 s and the flow reports its one result. */
    private void welcomeCloses() throws InterruptedException {
        await(MEWelcomeFragment.class);
        // Moves the main looper's clock 3 s forward so the welcome timer fires with no real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Then waits for the login result; exactly one must have arrived, with code 1000.
        until(() -> !logins.isEmpty());
        assertEquals(1, logins.size());
        assertEquals(1000, logins.get(0).getCode());
    }

    /** The game asks for a login; no saved account logs in by itself. */
    private void openLogin() throws InterruptedException {
        MESdk.getInstance().login(game, null);
        open();
        await(MEAccountLoginFragment.class);
    }

    private void openRegister() throws InterruptedException {
        openLogin();
        click("me_login_register");
        await(MESignTabFragment.class);
    }

    private void login(String name, String pwd) throws InterruptedException {
        openLogin();
        type("me_login_account", name);
        type("me_login_pwd", pwd);
        click("me_login_btn");
    }

    private Users.Account loggedIn(String name) throws InterruptedException {
        Users.Account account = server.users.add(name, PWD);
        login(name, PWD);
        welcomeCloses();
        // Cleared so that a later welcomeCloses in the same test again expects exactly one result.
        logins.clear();
        return account;
    }

    /** Opens the user center and waits for its balance. */
    private void openUserCenter() throws InterruptedException {
        MESdk.getInstance().userCenter(game, null);
        open();
        await(MEUserCenterFragment.class);
        // The balance text stays empty until the reply fills it.
        until(() -> !text("me_user_center_blance").isEmpty());
    }

    /** Sends the SMS code of the page and, once the page has its answer, types the logged code. */
    private void smsCode(String phone) throws InterruptedException {
        // Counts toasts first: after an earlier smsCode call the same success text may already be
        // the latest toast, so only a rising count proves a new one.
        int toasts = ShadowToast.shownToastCount();
        click("me_obtain_ver_code_btn");
        until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(string("me_forget_pwd_send_verification_code_suc"), ShadowToast.getTextOfLatestToast());
        // The code is read from what the server recorded for this phone, not from the page.
        type("me_ver_vercode", server.account.smsCode(phone));
    }

    private interface Step {
        void run() throws Exception;
    }

    /** MEHttpClient's threads, each waiting for its answer or handing it on. */
    private static List<Thread> requests() {
        // Collects threads with any stack frame in MEHttpClient or its nested classes, matched by
        // class-name prefix.
        List<Thread> threads = new ArrayList<>();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            if (Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(MEHttpClient.class.getName()))) {
                threads.add(thread);
            }
        });
        return threads;
    }

    /**
     * Runs ask while the stand-in holds its answers (it answers one request at a time, under its
     * own lock), then leave once ask's request waits; the late answer must crash no thread.
     */
    private void leaveBeforeAnswer(Step ask, Step leave) throws Exception {
        // Threads already inside MEHttpClient before ask runs are excluded, so only ask's request
        // is followed.
        List<Thread> before = requests();
        List<Thread> asked = new ArrayList<>();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler catches uncaught exceptions from any thread; the old handler is put
        // back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            synchronized (server) {
                ask.run();
                // The set of new request threads is recomputed each round, since a thread can
                // start between polls.
                until(() -> {
                    asked.clear();
                    asked.addAll(requests());
                    asked.removeAll(before);
                    return !asked.isEmpty();
                });
                leave.run();
                idle();
            }
            // Once the lock is released the answers go out; each asked thread gets up to 10 s to
            // finish handing its answer on.
            for (Thread thread : asked) {
                thread.join(10000);
            }
            idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing the list's text puts any crash into the failure message.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void registerByName() throws InterruptedException {
        openRegister();
        type("me_signin_phone", "reg_name1");
        type("me_signin_pwd", PWD);
        ((CheckBox) view("me_sign_agreement_check_box")).setChecked(true);
        click("me_sign_sign");
        welcomeCloses();
        // The user held in MEVar is the one the server registered under that name.
        assertEquals(MEVar.mUser.uid, server.users.byName("reg_name1").uid);
    }

    @Test
    public void registerByNameWithEmptyNameShowsPromptAndSendsNothing() throws InterruptedException {
        openRegister();
        type("me_signin_pwd", PWD);
        ((CheckBox) view("me_sign_agreement_check_box")).setChecked(true);
        click("me_sign_sign");
        // The check runs on the page: the prompt shows right after the click with no polling, and
        // no dialog opens.
        assertEquals(string("me_input_uname"), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(page() instanceof MESignTabFragment);
    }

    @Test
    public void registerByMobileWithSmsCode() throws InterruptedException {
        openRegister();
        // me_tab_right switches the sign page to phone registration.
        click("me_tab_right");
        type("me_phone", "13900000002");
        smsCode("13900000002");
        type("me_mobile_sign_pwd", PWD);
        ((CheckBox) view("me_sign_agreement_check_box")).setChecked(true);
        click("me_ver_next_step");
        welcomeCloses();
        assertEquals("13900000002", MEVar.mUser.uName);
        // MEVar keeps the full number as the name but masks the middle four digits of the mobile:
        // 13900000002 becomes 139****0002.
        assertEquals("139****0002", MEVar.mUser.mobile);
    }

    @Test
    public void loginWithWrongThenRightPassword() throws InterruptedException {
        Users.Account account = server.users.add("login_user", PWD);
        login("login_user", "wrong1357");
        // After the error the login form stays up, so the password is retyped in place.
        awaitToast("用户名或密码错误");
        assertTrue(page() instanceof MEAccountLoginFragment);
        type("me_login_pwd", PWD);
        click("me_login_btn");
        welcomeCloses();
        assertEquals(account.token, MEVar.mUser.token);
    }

    @Test
    public void guestPlay() throws InterruptedException {
        openLogin();
        click("me_login_guest");
        welcomeCloses();
        assertTrue(MEVar.mUser.isTrial());
        assertTrue(MESdk.getInstance().isLogin());
    }

    @Test
    public void autoLoginOnNextStart() throws InterruptedException {
        // loggedIn leaves a saved account, and a new MEUser clears only the in-memory user, so the
        // next login signs in with no form.
        Users.Account account = loggedIn("auto_user");
        MEVar.mUser = new MEUser();
        MESdk.getInstance().login(game, null);
        open();
        welcomeCloses();
        assertEquals(account.uid, MEVar.mUser.uid);
    }

    @Test
    public void reLoginAsLastAccountWhenAutoLoginFails() throws InterruptedException {
        Users.Account account = loggedIn("relogin_user");
        MEVar.mUser = new MEUser();
        // With user info pointed at localhost port 9, the saved login cannot be checked, and the
        // re-login page appears instead.
        MEServerConfig.userInfoUrl = "http://localhost:9/";
        MESdk.getInstance().login(game, null);
        open();
        await(MEReAutoLoginFragment.class);
        // The re-login page ends its account text with the last account's name.
        assertTrue(text("me_account_info").endsWith("relogin_user"));
        // Called before the click so that the re-login request reaches the server again.
        MEServerConfig.instance().updateProductLocation();
        click("me_re_login");
        welcomeCloses();
        assertEquals(account.uid, MEVar.mUser.uid);
    }

    @Test
    public void logoutThenChangeAccount() throws InterruptedException {
        loggedIn("first_user");
        // Logout reports at once, with no idle before the count is read.
        MESdk.getInstance().logout(game, null);
        assertEquals(1, logouts.size());
        assertFalse(MESdk.getInstance().isLogin());
        server.users.add("second_user", PWD);
        MESdk.getInstance().changeAccount(game, null);
        idle();
        // changeAccount reports a second logout, then starts the login screen.
        assertEquals(2, logouts.size());
        open();
        await(MEAccountLoginFragment.class);
        type("me_login_account", "second_user");
        type("me_login_pwd", PWD);
        click("me_login_btn");
        welcomeCloses();
        assertEquals("second_user", MEVar.mUser.uName);
    }

    @Test
    public void userCenterShowsBalance() throws InterruptedException {
        // A server balance of 1250 shows as 12.5米币, the balance divided by 100.
        loggedIn("rich_user").balance = 1250;
        openUserCenter();
        assertEquals(string("me_recharge_balance") + ":12.5米币", text("me_user_center_blance"));
    }

    @Test
    public void userCenterWhileLoggedOutShowsToast() {
        MESdk.getInstance().userCenter(game, null);
        idle();
        // While logged out, userCenter only shows a toast and starts no activity.
        assertEquals(string("me_login_unlogin_tip"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void bindAndUnbindPhone() throws InterruptedException {
        Users.Account account = loggedIn("bind_user");
        openUserCenter();
        click("me_user_center_bind_or_change");
        await(MEGuestBindFragment.class);
        type("me_ver_phone", "13700000003");
        smsCode("13700000003");
        click("me_ver_next_step");
        await(MEBindSuccFragment.class);
        click("me_bind_succ_btn");
        await(MEUserCenterFragment.class);
        assertEquals("137****0003", MEVar.mUser.mobile);
        // The server stores the full number per uid, while MEVar holds the masked form.
        assertEquals("13700000003", server.account.phones.get(account.uid));

        click("me_user_center_bind_or_change");
        await(MEUnBindFragment.class);
        smsCode("13700000003");
        // Keeps the right code before typing a wrong one, so it can be put back after the error.
        String code = text("me_ver_vercode");
        type("me_ver_vercode", "wrong");
        click("me_inputpwd_finish");
        awaitToast("验证码错误");
        assertTrue(page() instanceof MEUnBindFragment);
        assertEquals("137****0003", MEVar.mUser.mobile);
        type("me_ver_vercode", code);
        click("me_inputpwd_finish");
        await(MEUserCenterFragment.class);
        // Both the local mobile and the server's record are polled, as they change after the
        // reply.
        until(() -> MEVar.mUser.mobile.isEmpty() && !server.account.phones.containsKey(account.uid));
    }

    @Test
    public void smsCodeAnsweredAfterThePageIsLeft() throws Exception {
        forgotPassword("left_user", "13600000007");
        // Back from the code page returns to the forget page, and the late SMS reply must crash no
        // thread.
        leaveBeforeAnswer(() -> click("me_obtain_ver_code_btn"), main::onBackPressed);
        assertTrue(page() instanceof MEForgetPwdFragment);

        main.onBackPressed();
        await(MEAccountLoginFragment.class);
        click("me_login_register");
        await(MESignTabFragment.class);
        click("me_tab_right");
        type("me_phone", "13900000008");
        // The same check on the phone registration page; back from there returns to the login
        // form.
        leaveBeforeAnswer(() -> click("me_obtain_ver_code_btn"), main::onBackPressed);
        assertTrue(page() instanceof MEAccountLoginFragment);
    }

    @Test
    public void closedBeforeTheWelcomeTimerOrTheBalanceAnswer() throws Exception {
        server.users.add("leaving_user", PWD);
        login("leaving_user", PWD);
        await(MEWelcomeFragment.class);
        // Leaves and destroys the activity before the 3 s welcome timer; advancing the clock still
        // reports the login.
        main.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1000, logins.get(0).getCode());

        // Closes and destroys the user center while its balance request is still waiting.
        leaveBeforeAnswer(() -> {
            MESdk.getInstance().userCenter(game, null);
            open();
            await(MEUserCenterFragment.class);
        }, () -> {
            click("me_user_center_colse");
            controller.pause().stop().destroy();
        });
    }

    @Test
    public void initWithoutServerIsRefused() {
        MEConfig config = new MEConfig();
        config.setmGameId("2001");
        config.setmServer(null);
        List<MEResult> results = new ArrayList<>();
        MESdk.getInstance().init(game, config, (result, extension) -> results.add(result));
        // The refusal, code -2, reaches the callback before init returns, since it is read
        // straight away.
        assertEquals(-2, results.get(0).getCode());
    }

    @Test
    public void changePassword() throws InterruptedException {
        Users.Account account = loggedIn("pwd_user");
        openUserCenter();
        click("me_user_center_change_pwd");
        await(MEResetPwdFragment.class);
        type("me_resetpwd_old", PWD);
        type("me_resetpwd_new", "newpass97");
        click("me_resetpwd_finish");
        await(MEAccountLoginFragment.class);
        // The server keeps the new password, and the change logs the player out once and returns
        // to the login form.
        assertEquals("newpass97", account.password);
        assertEquals(1, logouts.size());
    }

    /** An account with a bound phone forgets its password, up to the page that sends the code. */
    private Users.Account forgotPassword(String name, String phone) throws InterruptedException {
        Users.Account account = server.users.add(name, PWD);
        server.account.phones.put(account.uid, phone);
        openLogin();
        click("me_login_forget");
        await(MEForgetPwdFragment.class);
        // The forget page takes the account name in me_ver_phone, not the phone number.
        type("me_ver_phone", name);
        click("me_ver_next_step");
        await(MEInputPwdFragment.class);
        return account;
    }

    @Test
    public void forgotPasswordBySms() throws InterruptedException {
        Users.Account account = forgotPassword("forget_user", "13600000004");
        smsCode("13600000004");
        type("me_inputpwd_pwd", "fresh2468");
        click("me_inputpwd_finish");
        // Waits for the stored password and the return to the login page together.
        until(() -> "fresh2468".equals(account.password) && page() instanceof MEAccountLoginFragment);
    }

    private void guestBindsPhone(String phone) throws InterruptedException {
        openLogin();
        click("me_login_guest");
        welcomeCloses();
        // Clears the guest login so that later steps count only their own results.
        logins.clear();
        openUserCenter();
        click("me_user_center_bind_or_change");
        await(MEGuestBindFragment.class);
        type("me_ver_phone", phone);
        smsCode(phone);
        click("me_ver_next_step");
        await(MEGuestPwdFragment.class);
    }

    @Test
    public void guestBindsPhoneNameAndPassword() throws InterruptedException {
        guestBindsPhone("13500000005");
        // The password page shows the bound phone as the login name.
        assertEquals("13500000005", text("me_login_phone"));
        type("me_inputpwd_pwd", PWD);
        click("me_inputpwd_finish");
        await(MEBindSuccFragment.class);
        assertEquals(MEUser.userLimit.getViewpage3(), text("me_bind_succ_text"));
        assertFalse(MEVar.mUser.isTrial());
        // After binding, the server knows the guest by the phone number as its name.
        assertEquals("13500000005", server.users.byUid(MEVar.mUser.uid).name);
    }

    @Test
    public void guestWithVerifiedPhoneUpgrades() throws InterruptedException {
        guestBindsPhone("13400000006");
        // Finishes the screen and logs out, so the next guest tap starts a new login.
        main.finish();
        MESdk.getInstance().logout(game, null);
        openLogin();
        click("me_login_guest");
        // A guest whose phone is already verified gets the upgrade page instead of logging
        // straight in.
        await(MEUpgradeFragment.class);
        type("me_inputpwd_pwd", PWD);
        click("me_upgrade_btn");
        await(MEBindSuccFragment.class);
        assertFalse(MEVar.mUser.isTrial());
        assertEquals("134****0006", MEVar.mUser.mobile);
        click("me_bind_succ_btn");
        welcomeCloses();
        assertEquals(PWD, server.users.byUid(MEVar.mUser.uid).password);
    }

    @Test
    public void inviteCodeAskedByGameConfig() throws InterruptedException {
        // Putting game id 2002 on the server's invite list makes this login ask for an invite code
        // before the welcome page.
        MEVar.mGameId = "2002";
        server.account.inviteGames.add("2002");
        server.users.add("invited_user", PWD);
        login("invited_user", PWD);
        await(MEInviteFragment.class);
        type("me_input_invite_code", "000000");
        click("me_input_invite_code_finish");
        awaitToast("邀请码无效");
        // The code becomes valid only now, so retrying in the same field succeeds.
        server.gateway.inviteCodes.add("246810");
        type("me_input_invite_code", "246810");
        click("me_input_invite_code_finish");
        welcomeCloses();
    }

    @Test
    public void floatingButtonAfterLoginOpensUserCenterAndCustomerService() throws Exception {
        loggedIn("float_user");
        MEActivityStubImpl stub = new MEActivityStubImpl();
        // For a logged-in player, resuming the stub adds the floating small window to the game's
        // window manager.
        stub.onResume(game);
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        assertTrue(windows.getViews().contains(MyWindowManager.smallWindow));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and spot form a tap, which replaces the small window
        // with the large panel, the last view added.
        MyWindowManager.smallWindow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        MyWindowManager.smallWindow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNull(MyWindowManager.smallWindow);
        View big = windows.getViews().get(windows.getViews().size() - 1);
        big.findViewById(MEResourceUtil.getId(game, "me_kefu_btn")).performClick();
        // Each panel button starts MEMainActivity, and open() takes that intent.
        open();
        await(MEKeFuFragment.class);
        assertEquals(View.VISIBLE, view("me_close").getVisibility());
        // The customer-service text comes from the server's gameInit tipmsg.
        assertEquals(server.data.getJSONObject("gameInit").getJSONObject("tipmsg").getString("kefu"), text("me_kefu_content"));
        big.findViewById(MEResourceUtil.getId(game, "me_user_center_btn")).performClick();
        open();
        await(MEUserCenterFragment.class);
        // Pausing the stub removes the panel from the window manager.
        stub.onPause(game);
        assertFalse(windows.getViews().contains(big));
    }
}
