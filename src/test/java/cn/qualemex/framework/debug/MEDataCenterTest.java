/*
 * Runs MEDataCenter against a StandInServer started once for the class and watches the batches its
 * log host receives; batchWith polls them up to 200 times at 100 ms for a row starting with
 * func=<name>&. The first test checks that stored rows are uploaded and then deleted, that a batch
 * sent to an unserved log URL stays stored until resume sends it, and that an int role field
 * arrives as text. The second checks that a row added after deleting an array holding a null bean
 * is kept.
 */
package cn.qualemex.framework.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.framework.model.DCBean;
import cn.qualemex.framework.model.MEFrameConfig;
import cn.qualemex.framework.sdk.MEFrameServerConfig;
import cn.qualemex.framework.sdk.MEGameProxy;
import cn.qualemex.framework.storage.MEDBDataCenter;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** MEDataCenter's upload of stored analytics rows to the log host, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MEDataCenterTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    /** Waits for a batch holding a row of this func and returns it. */
    private static List<String> batchWith(String func) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            synchronized (server.logHost.batches) {
                for (List<String> batch : server.logHost.batches) {
                    for (String row : batch) {
                        // The trailing '&' stops a func from matching a longer name that starts
                        // the same way.
                        if (row.startsWith("func=" + func + "&")) {
                            return batch;
                        }
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no batch with " + func);
    }

    @Test
    public void storedRowsAreUploadedThenDeleted_refusedBatchIsResent_numbersAreSentAsText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        MEFrameConfig config = new MEFrameConfig();
        config.setmGameId("1001");
        config.setmSignKey("game-sign-key");
        MEGameProxy.getInstance().init(activity, config, (result, extension) -> { });
        MEDataCenter center = MEDataCenter.getInstance();
        center.init(activity.getApplicationContext(), 50, 1000);
        MEDBHelper db = MEDBHelper.getInstance(activity.getApplicationContext());

        // A logActive row reaches the server after init, carrying game=1001 from the config.
        assertTrue(batchWith("logActive").get(0).contains("game=1001"));
        // Polls for up to 10 s until the uploaded rows are gone from the database.
        for (int i = 0; i < 100 && MEDBDataCenter.queryRecent(db, 50).length > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, MEDBDataCenter.queryRecent(db, 50).length);

        String logUrl = MEFrameServerConfig.logUrl;
        // With the log URL pointed at an unserved path, the onPause upload fails and its row stays
        // stored, one row after 2.5 s.
        MEFrameServerConfig.logUrl = "https://log.sdk.example/log/missing";
        center.onPause();
        Thread.sleep(2500);
        assertEquals(1, MEDBDataCenter.queryRecent(db, 50).length);

        MEFrameServerConfig.logUrl = logUrl;
        // With the URL restored, the stored onPause row and the new onResume row each arrive in a
        // batch of one.
        center.onResume();
        assertEquals(1, batchWith("onPause").size());
        assertEquals(1, batchWith("onResume").size());

        Bundle role = new Bundle();
        role.putInt("roleLevel", 12);
        center.postRoleInfo(role);
        // roleLevel was put as an int and shows up as the text 12 in the row.
        assertTrue(batchWith("postRoleInfo").toString().contains("roleLevel=12"));
        center.stopPost();
    }

    @Test
    public void rowAddedAfterADeleteFailedPartwayIsKept() throws Exception {
        // Posting is stopped first so no upload deletes rows while the count is taken.
        MEDataCenter.getInstance().stopPost();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MEDBHelper db = MEDBHelper.getInstance(activity.getApplicationContext());
        int rows = MEDBDataCenter.queryRecent(db, 10000).length;
        // The array holds a default DCBean and a null; the later row must not be removed with
        // them.
        MEDBDataCenter.delete(db, new DCBean[] {new DCBean(), null});
        MEDBDataCenter.add(db, new DCBean("1", "func=test"));
        // One row more than before shows the added row survived.
        assertEquals(rows + 1, MEDBDataCenter.queryRecent(db, 10000).length);
    }
}
