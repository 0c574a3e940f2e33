/*
 * Drives MEFrameCore's order, login, game-config and ad requests against a StandInServer started
 * once for the class, checking both the delegate's result and what the server recorded. Before
 * each test the proxy is inited with game 1001 and a sign key, a new account is added, and its uid
 * and server s1 go into the static MEFrameVar fields the requests read. call wraps one request: it
 * passes a CommonResult that stores result and info and counts down a latch, then waits up to 20
 * s, since the reply comes on the HTTP thread.
 */
package cn.qualemex.framework.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.framework.model.MEFrameChannel;
import cn.qualemex.framework.model.MEFrameConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Users;

/** MEFrameCore's requests, sent by the code's own URLs to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MEFrameCoreTest {

    private static StandInServer server;
    private Context context;
    private Users.Account account;

    /** A delegate's result and info, given on the HTTP thread. */
    private static class Reply {
        MEResult result;
        Bundle info;
    }

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Before
    public void initGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        context = activity.getApplicationContext();
        MEFrameConfig config = new MEFrameConfig();
        config.setmGameId("1001");
        config.setmSignKey("game-sign-key");
        MEGameProxy.getInstance().init(activity, config, (result, extension) -> { });
        account = server.users.add("player", "secret");
        // getOrder sends the uid from MEFrameVar, so the order is opened for this account; one
        // test changes it to an unknown uid.
        MEFrameVar.mUser.uid = account.uid;
        MEFrameVar.mServiceId = "s1";
        MEFrameVar.mServiceName = "Server 1";
    }

    private static Reply call(Consumer<MEDelegate.CommonResult> request) throws InterruptedException {
        final Reply reply = new Reply();
        final CountDownLatch done = new CountDownLatch(1);
        request.accept(new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult result, Bundle info) {
                reply.result = result;
                reply.info = info;
                done.countDown();
            }
        });
        // A reply that never comes fails the test here instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return reply;
    }

    @Test
    public void orderIsOpenedForTheUserAndStaysUnpaidUntilPaid() throws Exception {
        // The amount 6 is stored by the server under amount, as text.
        Reply order = call(d -> MEFrameCore.instance().getOrder(MEFrameChannel.ATME, "{}", "gem", 6, "cp-7", "", d));
        assertTrue(order.result.isOK());
        String orderId = order.info.getString("orderid");
        assertEquals("6", server.gateway.orders.get(orderId).getString("amount"));
        // lastSchemes records the scheme per host and path, so this checks that the order request
        // went over https.
        assertEquals("https", server.lastSchemes.get("gateway.sdk.example/getorder"));

        Reply query = call(d -> MEFrameCore.instance().queryOrder(context, orderId, d));
        assertTrue(query.result.isOK());
        // The default of true makes a missing key fail too; the new order is still unpaid.
        assertFalse(query.info.getBoolean(MEFrameConst.IS_ORDER_SUCCESS, true));

        // Paid only here, by the test.
        server.gateway.orders.get(orderId).put("status", "1");
        query = call(d -> MEFrameCore.instance().queryOrder(context, orderId, d));
        assertTrue(query.info.getBoolean(MEFrameConst.IS_ORDER_SUCCESS, false));
    }

    @Test
    public void orderForUnknownUserFailsWithTheServerMessage() throws Exception {
        MEFrameVar.mUser.uid = "nobody";
        Reply order = call(d -> MEFrameCore.instance().getOrder(MEFrameChannel.ATME, null, "gem", 6, "cp-8", "", d));
        assertEquals(-2000, order.result.getCode());
        assertEquals("unknown user", order.result.getMsg());
    }

    @Test
    public void queryOfUnknownOrderFails() throws Exception {
        Reply query = call(d -> MEFrameCore.instance().queryOrder(context, "no-such-order", d));
        assertEquals(-103, query.result.getCode());
        // A failed query puts no IS_ORDER_SUCCESS into info.
        assertFalse(query.info.containsKey(MEFrameConst.IS_ORDER_SUCCESS));
    }

    @Test
    public void loginTurnsTheChannelTokenIntoItsAccount() throws Exception {
        Bundle loginData = new Bundle();
        // The channel token goes under sid; the reply carries the account's uid and name.
        loginData.putString("sid", account.token);
        Reply login = call(d -> MEFrameCore.instance().login(loginData, d));
        assertTrue(login.result.isOK());
        assertEquals(account.uid, login.info.getString("uid"));
        assertEquals("player", login.info.getString("name"));
        assertEquals("https", server.lastSchemes.get("gateway.sdk.example/api"));

        Bundle stale = new Bundle();
        stale.putString("sid", "stale-token");
        // A token the server does not know gives -101.
        assertEquals(-101, call(d -> MEFrameCore.instance().login(stale, d)).result.getCode());
    }

    @Test
    public void unknownGameConfigKeyIsRefused() throws Exception {
        assertEquals(-104, call(d -> MEFrameCore.instance().getGameConfig(context, "noSuchKey", d)).result.getCode());
    }

    @Test
    public void initAdReportsTheGame() throws Exception {
        int before = server.gateway.adStarts.size();
        // initAd takes no delegate, so the test polls adStarts for up to 10 s.
        MEFrameCore.instance().initAd(context, account.uid);
        for (int i = 0; i < 100 && server.gateway.adStarts.size() == before; i++) {
            Thread.sleep(100);
        }
        // The report's game is the id set by init through the config.
        assertEquals("1001", server.gateway.adStarts.get(before).get("game"));
    }

    @Test
    public void refusedAdStartIsRetriedFiveTimes() throws Exception {
        int before = server.gateway.adStarts.size();
        // An empty game id makes the server refuse the report, which initAd then sends again.
        MEFrameVar.mGameId = "";
        MEFrameCore.instance().initAd(context, account.uid);
        // Waits up to 25 s for six reports, then 4 s more so that a seventh, if sent, would be
        // counted.
        for (int i = 0; i < 250 && server.gateway.adStarts.size() < before + 6; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(4000);
        // One first try plus five retries makes six reports.
        assertEquals(before + 6, server.gateway.adStarts.size());
    }
}
