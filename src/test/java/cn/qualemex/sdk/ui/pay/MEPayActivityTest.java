/*
 * Drives the pay sheet end to end under Robolectric. Each test logs a fresh account into the SDK
 * and starts a 650 fen payment, either through MESdk.payFixed (building MEPayActivity from the
 * intent the game was asked to start) or straight through MEMarket.pay, then taps channels on the
 * sheet's grid. Orders, balances and flags live in one server shared by the whole class, so tests
 * read what was sent from its order map and what the game was told from the results list. Replies
 * arrive on worker threads, so each wait goes through until, which sleeps and drains the main
 * looper in turn.
 */
package cn.qualemex.sdk.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.qualemex.common.constant.MEBalanceDealType;
import cn.qualemex.common.constant.MEOrderType;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.model.MEMoney;
import cn.qualemex.common.model.MEPayParam;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.framework.sdk.MEFrameVar;
import cn.qualemex.framework.sdk.MEGameProxy;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.market.MEMarket;
import cn.qualemex.sdk.market.MEMarketConst;
import cn.qualemex.sdk.market.MEPayChannel;
import cn.qualemex.sdk.model.MEConfig;
import cn.qualemex.sdk.model.MEUser;
import cn.qualemex.sdk.ui.webview.MEWebviewDlg;

import com.ixmeno.splus.wxapi.WXPayEntryActivity;
import com.mokredit.payment.MktPayment;
import com.mokredit.payment.MktPluginSetting;

import java.math.BigDecimal;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Users;

/**
 * The pay jobs from MESdk.payFixed as MEChargerImpl calls it (and MEGameProxy.payFixed's
 * refusals), on the stand-in server; results are read in the game's MEPayCallBack.
 */
@RunWith(RobolectricTestRunner.class)
public class MEPayActivityTest {
    /**
     * Shared by every test in the class; only disabledChannels is reset before each test, so
     * orders pile up and tests either compare map sizes or read the newest entry.
     */
    private static StandInServer server;
    private Activity game;
    private MEPayActivity pay;
    private Users.Account account;
    /**
     * Callbacks can land off the main thread while until reads the list, hence a copy-on-write
     * list.
     */
    private final List<MEResult> results = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() {
        // Started once for the class, not per test.
        server = StandInServer.start();
    }

    @Before
    public void initSdk() {
        // The server outlives each test, so a channel disabled by one test would otherwise stay
        // hidden in the next.
        server.pay.disabledChannels.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MEConfig config = new MEConfig();
        config.setmGameId("2001");
        MESdk.getInstance().init(game, config, (result, extension) -> { });
        // Each test gets a new server account; its uid and token go into MEVar.mUser so the SDK's
        // calls run as that user.
        account = server.users.add("payer", "secret");
        MEVar.mUser = new MEUser();
        MEVar.mUser.uid = account.uid;
        MEVar.mUser.token = account.token;
    }

    private void idle() {
        // Runs every task queued on the main looper, including those posted by worker-thread
        // replies.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds; replies come on worker threads. */
    private void until(BooleanSupplier done) throws InterruptedException {
        // Up to 600 rounds of 20 ms, about 12 seconds of sleep, before giving up.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // The failure message names the fragment on show, if a sheet exists, and the results so
        // far.
        assertTrue("timed out on " + (pay == null ? null : page()) + ", results " + results, done.getAsBoolean());
    }

    /** The game pays 6.50 yuan; the pay sheet opens once payInit has answered. */
    private void open() throws InterruptedException {
        // 650 fen is 6.50 yuan; the game's callback appends each answer to results.
        MESdk.getInstance().payFixed(game, new MEPayParam(MEMoney.createFromRMBFen(new BigDecimal(650)),
                "cp-1", "role=7", "", "gem", "Gems", 1, 0, results::add));
        // Robolectric only records the start, so the test builds the sheet itself from the
        // recorded intent.
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        // Also takes the matching plain start off the game's queue so it does not linger for later
        // checks.
        shadowOf(game).getNextStartedActivity();
        pay = Robolectric.buildActivity(MEPayActivity.class, started).setup().get();
        // The sheet counts as open only once MEPayfragment fills me_main_view and has made its
        // view, which follows the payInit answer.
        until(() -> page() instanceof MEPayfragment && page().getView() != null);
    }

    private Fragment page() {
        // Ids are looked up by resource name at run time through MEResourceUtil, as the SDK itself
        // does.
        return pay.getSupportFragmentManager().findFragmentById(MEResourceUtil.getId(pay, "me_main_view"));
    }

    private View view(String id) {
        return pay.findViewById(MEResourceUtil.getId(pay, id));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String string(String name) {
        // Resolves the SDK's own string so toast checks compare against the exact text it shows.
        return pay.getString(MEResourceUtil.getString(pay, name));
    }

    private void choose(MEPayChannel channel) {
        GridView grid = (GridView) view("me_pay_cp_list");
        for (int i = 0; i < grid.getCount(); i++) {
            // Matches the grid item by reference to the channel constant, clicks its position with
            // no view, then drains the looper so the click's work runs.
            if (grid.getAdapter().getItem(i) == channel) {
                grid.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Reached when the channel is not in the grid, for example when the server disabled it.
        throw new AssertionError(channel + " not shown");
    }

    private JSONObject lastOrder() {
        // Treats the last value in the order map's iteration order as the newest order; with no
        // orders get(-1) throws.
        return new ArrayList<>(server.pay.orders.values()).get(server.pay.orders.size() - 1);
    }

    /** What a game hands MEMarket for a price in fen, with a phone card. */
    private Bundle goods(int fen) {
        Bundle goods = new Bundle();
        goods.putString(MEMarketConst.GOODS_DESC, "Gems");
        goods.putString(MEMarketConst.GOODS_INFO, "Gems");
        goods.putInt(MEMarketConst.GOODS_AMOUNT, fen);
        // Amount and charger number are both in fen, so goods(650) asks for 6.50 yuan.
        goods.putInt(MEMarketConst.CHARGER_NUM, fen);
        goods.putString(MEMarketConst.TOUCHUAN, "role=7");
        goods.putString(MEMarketConst.SHENZHOU_CARD_SN, "1234567890123456");
        goods.putString(MEMarketConst.SHENZHOU_CARD_PWD, "12345678901234567");
        goods.putString(MEMarketConst.SHENZHOU_CARD_CHANNEL, "0");
        return goods;
    }

    private void market(MEPayChannel channel, Bundle goods, MEPayCallBack callBack) {
        // Skips the sheet: an ordinary Pay order whose balance is dealt as platform coin.
        MEMarket.instance().pay(game, channel, goods, MEOrderType.Pay, MEBalanceDealType.ToPlatformCoin, callBack);
    }

    /** The channel has answered unpaid: back to the sheet, and back again closes it. */
    private void leave(MEResult expected) {
        // Each back press leaves one page, so the loop ends whatever depth the sheet reached; then
        // exactly one result, the expected one, must have reached the game.
        while (!pay.isFinishing()) {
            pay.onBackPressed();
            idle();
        }
        assertEquals(List.of(expected), results);
    }

    @Test
    public void payWithoutUserServerOrCallbackInfoIsRefused() {
        // First call has an empty uid; the second has a user and a server but empty extra info,
        // and both must come back as -2000 without opening a sheet.
        MEFrameVar.mUser.uid = "";
        MEGameProxy.getInstance().payFixed(game, "cp-1", "Gems", "gem", 650, 1, "role=7", results::add);
        MEFrameVar.mUser.uid = account.uid;
        MEFrameVar.mServiceId = "s1";
        MEFrameVar.mServiceName = "Server 1";
        MEGameProxy.getInstance().payFixed(game, "cp-1", "Gems", "gem", 650, 1, "", results::add);
        assertEquals(2, results.size());
        assertEquals(-2000, results.get(0).getCode());
        assertEquals(-2000, results.get(1).getCode());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void sheetShowsAmountBalanceAndOpenChannels() throws InterruptedException {
        // 1234 fen must show as 12.34, and the disabled mojiu channel must be missing from the
        // grid.
        account.balance = 1234;
        server.pay.disabledChannels.add("mojiu");
        open();
        // 650 fen is shown as "6.5", with the trailing zero dropped.
        assertEquals("6.5", text("me_pay_sum_money"));
        assertTrue(text("me_pay_balance").contains("12.34"));
        ListAdapter grid = ((GridView) view("me_pay_cp_list")).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            View cell = grid.getView(i, null, null);
            names.add(((TextView) cell.findViewById(MEResourceUtil.getId(pay, "me_pay_item_name"))).getText().toString());
        }
        assertEquals(List.of("余额支付", "支付宝", "银行卡", "手机充值", "游戏点卡", "微信支付"), names);
    }

    @Test
    public void balancePayWithTooLittleShowsTipAndSendsNothing() throws InterruptedException {
        // The sheet opens with 600 fen, under the 650 price; raising the server balance afterwards
        // shows the tip comes from the balance loaded at open, and nothing is charged.
        account.balance = 600;
        open();
        account.balance = 1000;
        choose(MEPayChannel.MI);
        until(() -> string("me_recharge_lack_of_balance").equals(ShadowToast.getTextOfLatestToast()));
        // Extra wait so a late charge request would have landed before the balance is checked.
        Thread.sleep(200);
        idle();
        assertEquals(1000, account.balance);
        assertTrue(results.isEmpty());
    }

    @Test
    public void balancePaySucceedsAndTipsBindOnce() throws InterruptedException {
        account.balance = 2000;
        // Two payments in a row: the balance goes 2000, 1350, 700 on the server and in
        // MEVar.mUser.blance alike.
        for (int i = 1; i <= 2; i++) {
            open();
            choose(MEPayChannel.MI);
            final int paid = i;
            until(() -> results.size() == paid);
            assertTrue(results.get(i - 1).isOK());
            assertEquals(2000 - 650 * i, account.balance);
            assertEquals(2000 - 650 * i, MEVar.mUser.blance);
        }
        // Counts shown dialogs holding the me_bind view; across both payments only one may appear.
        int tips = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(MEResourceUtil.getId(pay, "me_bind")) != null) {
                tips++;
            }
        }
        assertEquals(1, tips);
    }

    @Test
    public void alipayOrderEndsUnpaid() throws InterruptedException {
        open();
        choose(MEPayChannel.ALIPAY);
        // getIsRechargeSucc turns non-null once the channel has answered.
        until(() -> pay.getIsRechargeSucc() != null);
        JSONObject order = lastOrder();
        // The order carries channel code "zfb", the amount in fen as a string, and the game's
        // pass-through "role=7".
        assertEquals("zfb", order.optString("payChannel"));
        assertEquals("650", order.optString("amount"));
        assertEquals("role=7", order.optString("payExt"));
        leave(MEResult.CHARGE_FAILED);
    }

    @Test
    public void mo9OrderEndsUnpaid() throws InterruptedException {
        open();
        choose(MEPayChannel.MO9);
        // mo9 pays inside MktPayment, started for a result by the sheet.
        until(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        // The plugin settings ride in the "mokredit_android" extra, and their URL must carry the
        // server's order id.
        MktPluginSetting setting = (MktPluginSetting) started.intent.getSerializableExtra("mokredit_android");
        assertTrue(setting.getUrl().contains(lastOrder().optString("orderId")));
        MktPayment mo9 = Robolectric.buildActivity(MktPayment.class, started.intent).setup().get();
        // Closing the plugin unpaid; its result code and intent are fed back to the sheet as the
        // system would.
        mo9.finish();
        shadowOf(pay).receiveResult(started.intent, shadowOf(mo9).getResultCode(), shadowOf(mo9).getResultIntent());
        idle();
        leave(MEResult.CHARGE_CANCEL);
    }

    @Test
    public void wechatOrderEndsUnpaidAndBackCancels() throws InterruptedException {
        // Registering com.tencent.mm makes WeChat look installed so the channel can start.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(wechat);
        open();
        choose(MEPayChannel.WECHAT);
        until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent answer = shadowOf(pay).getNextStartedActivity();
        // The started intent carries the order's prepayId as wx_prepayId.
        assertEquals(lastOrder().optString("prepayId"), answer.getStringExtra("wx_prepayId"));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // The entry activity closes at once and tells the game nothing; the cancel only arrives
        // when the sheet is left.
        assertTrue(entry.isFinishing());
        assertTrue(results.isEmpty());
        leave(MEResult.CHARGE_CANCEL);
        List<MEResult> answers = new ArrayList<>();
        // A second WeChat order through MEMarket, without the sheet, whose entry activity answers
        // the market callback with CHARGE_CANCEL.
        market(MEPayChannel.WECHAT, goods(650), answers::add);
        until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
        assertEquals(List.of(MEResult.CHARGE_CANCEL), answers);
    }

    /** A price of nothing gets no pay parameters: each channel fails, leaving no dialog up and no crash. */
    @Test
    public void ordersWithNothingToPayFail() throws InterruptedException {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(wechat);
        // Three orders are expected but only two results, since the Alipay call passes a null
        // callback.
        int orders = server.pay.orders.size();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Worker-thread exceptions go to this list instead of ending the run; the old handler
        // comes back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            market(MEPayChannel.WECHAT, goods(0), results::add);
            market(MEPayChannel.WANGYIN, goods(0), results::add);
            market(MEPayChannel.ALIPAY, goods(0), null);
            until(() -> results.size() == 2 && server.pay.orders.size() == orders + 3);
            // Extra wait so a late crash or dialog would show up before the checks.
            Thread.sleep(200);
            idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(List.of(MEResult.CHARGE_FAILED, MEResult.CHARGE_FAILED), results);
        assertEquals(List.of(), crashes);
        // Every dialog shown during the test must have been dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void bankPageEndsUnpaidAndRefreshesBalance() throws Exception {
        open();
        choose(MEPayChannel.WANGYIN);
        until(() -> ShadowDialog.getLatestDialog() instanceof MEWebviewDlg);
        // The bank order's channelParam is a JSON string whose tradeAmount is 650 fen.
        assertEquals(650, new JSONObject(lastOrder().optString("channelParam")).optInt("tradeAmount"));
        // Changed on the server so the refresh after leaving the bank page must show 500 fen as
        // text containing 5.0.
        account.balance = 500;
        // Backing out of the web page raises a confirm dialog; its positive button leaves the page
        // and the sheet reloads the balance.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> text("me_pay_balance").contains("5.0"));
        leave(MEResult.CHARGE_CANCEL);
    }

    private void payByCard(MEPayChannel channel, String sn, String pwd) throws InterruptedException {
        open();
        choose(channel);
        // The card form appears after choosing a card channel.
        until(() -> view("me_card_pay") != null);
        ((EditText) view("me_card_sn")).setText(sn);
        ((EditText) view("me_card_pwd")).setText(pwd);
        view("me_card_pay").performClick();
        until(() -> pay.getIsRechargeSucc() != null);
        // The order's payChannel must equal the channel's own code.
        assertEquals(channel.getPayChannel(), lastOrder().optString("payChannel"));
    }

    @Test
    public void phoneCardOrderEndsUnpaid() throws InterruptedException {
        payByCard(MEPayChannel.ZSF_PHONE, "1234567890123456", "12345678901234567");
        // Card fields are joined with "@", ending with the card number and then the password.
        assertEquals("0@6@1234567890123456@12345678901234567", lastOrder().optString("cardInfo"));
        leave(MEResult.CHARGE_FAILED);
    }

    @Test
    public void gameCardOrderEndsUnpaidAndAnEmptyCardSendsNothing() throws InterruptedException {
        open();
        choose(MEPayChannel.ZSF_GAME);
        // With empty fields the pay button only shows the invalid-card toast, so the order count
        // must not change.
        int orders = server.pay.orders.size();
        view("me_card_pay").performClick();
        until(() -> string("me_pay_card_invalid").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, server.pay.orders.size());
        // Closes the first sheet, since payByCard opens a new one.
        pay.finish();
        // A 15-digit number and 19-digit password are accepted for game cards.
        payByCard(MEPayChannel.ZSF_GAME, "123456789012345", "1234567890123456789");
        assertEquals("1", lastOrder().optString("payMethod"));
        leave(MEResult.CHARGE_FAILED);
    }

    @Test
    public void cardsFailWhileTheChargeServerIsDown() throws InterruptedException {
        // Makes the server's card charging fail; reset in finally because later tests share the
        // server.
        server.pay.cardTargetDown = true;
        try {
            market(MEPayChannel.ZSF_PHONE, goods(650), results::add);
            market(MEPayChannel.ZSF_GAME, goods(650), results::add);
            until(() -> results.size() == 2);
        } finally {
            server.pay.cardTargetDown = false;
        }
        assertEquals(List.of(MEResult.CHARGE_FAILED, MEResult.CHARGE_FAILED), results);
    }

    /** After the process is made anew the sheet has no payment and no user; back still leaves it. */
    @Test
    public void backLeavesASheetWithoutItsPayment() {
        // Clears the static payment and the user as a restarted process would; the sheet is built
        // with no intent.
        MEPayActivity.mParam = null;
        MEVar.mUser = new MEUser();
        pay = Robolectric.buildActivity(MEPayActivity.class).setup().get();
        // One back press must be enough to finish it.
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
    }
}
