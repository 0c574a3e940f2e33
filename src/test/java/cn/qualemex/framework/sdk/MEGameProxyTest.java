package cn.qualemex.framework.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.framework.debug.MEDataCenter;
import cn.qualemex.framework.model.DCBean;
import cn.qualemex.framework.model.MEFrameConfig;
import cn.qualemex.framework.storage.MEDBDataCenter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** MEGameProxy's jobs on the ATME channel, called as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class MEGameProxyTest {

    private Activity game;
    private MEResult initResult;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void createGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Inits the proxy as the game does; analytics rows then stay in SQLite, where the test reads them. */
    private MEGameProxy init(String gameId, String signKey, MEEnumHub.MEOrientation orientation) {
        MEFrameConfig config = new MEFrameConfig();
        config.setmGameId(gameId);
        config.setmSignKey(signKey);
        config.setmOrientation(orientation);
        initResult = null;
        MEGameProxy.getInstance().init(game, config, (result, extension) -> initResult = result);
        MEDataCenter.getInstance().stopPost();
        return MEGameProxy.getInstance();
    }

    private MEGameProxy init() {
        return init("1001", "game-sign-key", MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT);
    }

    private boolean logged(String func, String part) {
        for (DCBean row : MEDBDataCenter.queryRecent(MEDBHelper.getInstance(game), 500)) {
            if (row.getInfo().startsWith("func=" + func + "&") && row.getInfo().contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initWithoutGameIdOrSignKeyGetsMinus2() {
        init("", "game-sign-key", MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT);
        assertEquals(-2, initResult.getCode());
        init("1001", "", MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT);
        assertEquals(-2, initResult.getCode());
    }

    @Test
    public void isPortraitFollowsTheConfiguredOrientation() {
        assertTrue(init("1001", "k", MEEnumHub.MEOrientation.ORIENTATION_SENSOR_PORTRAIT).isPortrait());
        assertFalse(init("1001", "k", MEEnumHub.MEOrientation.ORIENTATION_LANDSCAPE).isPortrait());
    }

    @Test
    public void initServerAnswersAtOnceAndLogsTheServer() {
        MEResult[] answer = new MEResult[1];
        init().initServer(game, "s7", "Server 7", new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult result, Bundle info) {
                answer[0] = result;
            }
        });
        assertEquals(1000, answer[0].getCode());
        assertTrue(logged("initServer", "serverName=Server+7"));
    }

    @Test
    public void useLogsTheGoods() {
        init().use(game, "g42", "Gold pack", 300);
        assertTrue(logged("use", "goodsName=Gold+pack"));
    }
}
