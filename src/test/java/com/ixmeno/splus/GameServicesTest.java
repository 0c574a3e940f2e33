/*
 * The device services Unity calls on the running game: Xiaomi push through MainActivity's helpers
 * and the push receiver, AMap location, and iFlytek voice input, the stand-ins' position and
 * speech given as a run gives them (system properties).
 */
package com.ixmeno.splus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.location.AMapLocationClientOption;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/**
 * Checks the push, location and voice services the game activity exposes, judged by the messages
 * Unity receives. Each test launches the activity through the base class, drives a service through
 * MainActivity's static helpers or its voice object, and reads the replies from
 * UnityPlayer.messages. It reads them either by idling the main looper and filtering by object and
 * method, or by awaiting a method. The system properties amap.fix and iflytek.speech supply the
 * position and the recognised speech for a run and are cleared after each test.
 */
public class GameServicesTest extends SGameTestBase {

    @After
    public void clearSettings() {
        // These properties are process-wide, so a leftover value would reach later tests;
        // locationWithoutAPositionFails needs amap.fix to be unset.
        System.clearProperty("amap.fix");
        System.clearProperty("iflytek.speech");
    }

    /**
     * Returns the JSON bodies of every message to the given object and method, oldest first, so
     * callers can pick replies by position.
     */
    private static List<JSONObject> sent(String object, String method) throws Exception {
        // Runs posted main-looper work first so that replies queued by the calls under test are in
        // the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> bodies = new ArrayList<JSONObject>();
        // Locks the shared list while reading, as every reader in the base class does.
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                if (message[0].equals(object) && message[1].equals(method)) {
                    bodies.add(new JSONObject(message[2]));
                }
            }
        }
        return bodies;
    }

    @Test
    public void pushKeepsRegistrationAliasesAndTopicsAndTheReceiverTellsUnity() throws Exception {
        MainActivity activity = launch();
        MainActivity.registerMiPush("2882303761517", "app-key");
        MainActivity.setMiPushAlias("hero", null);
        MainActivity.subscribeMiPushTopic("news", null);
        // Commands are read in the order sent: the first is the registration, carrying the stored
        // reg id as its first argument, and the third must report resultCode 0.
        List<JSONObject> commands = sent("MiPushBinding", "on_receive_command");
        assertEquals("register", commands.get(0).getString("command"));
        assertEquals(MainActivity.getMiPushRegId(), commands.get(0).getJSONArray("arguments").getString(0));
        assertEquals(0, commands.get(2).getLong("resultCode"));
        assertEquals(Arrays.asList("hero"), MainActivity.getAllAlias());
        assertEquals(Arrays.asList("news"), MainActivity.getAllTopic());
        // A message to a subscribed topic is accepted and reaches Unity through the receiver as
        // on_receive_msg, with its content and topic.
        assertTrue(MiPushClient.sendMessage(activity, "news", null, "Event", "Double gold today"));
        JSONObject message = sent("MiPushBinding", "on_receive_msg").get(0);
        assertEquals("Double gold today", message.getString("content"));
        assertEquals("news", message.getString("topic"));
        // While push is paused, a message to a set alias is refused; after resuming, the same
        // alias is accepted again while the unsubscribed topic is refused.
        MainActivity.pausePush(null);
        assertFalse(MiPushClient.sendMessage(activity, null, "hero", "Mail", "paused"));
        MainActivity.resumePush(null);
        MainActivity.unsubscribeMiPushTopic("news", null);
        assertFalse(MiPushClient.sendMessage(activity, "news", null, "Event", "unsubscribed"));
        assertTrue(MiPushClient.sendMessage(activity, null, "hero", "Mail", "resumed"));
    }

    @Test
    public void locationSendsEachFixInWgs84UntilStopped() throws Exception {
        System.setProperty("amap.fix", "116.397128,39.916527,25");
        launch();
        MainActivity.startAMapLocation();
        JSONObject fix = new JSONObject(await("on_amap_location_success"));
        assertEquals(0, fix.getInt("code"));
        // The reported position is converted, not echoed: longitude comes back about 0.0062
        // degrees and latitude about 0.0014 degrees below the property's values, within 2e-4.
        assertEquals(116.39089, fix.getDouble("longitude"), 2e-4);
        assertEquals(39.91513, fix.getDouble("latitude"), 2e-4);
        assertEquals(25, fix.getDouble("accuracy"), 1e-6);
        assertEquals(AMapLocationClientOption.AMapLocationProtocol.HTTPS, AMapLocationClientOption.getLocationProtocol());
        // Exactly one further position is expected in 10 seconds of simulated looper time, and
        // none in the 30 seconds after stopping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, count("on_amap_location_success"));
        MainActivity.stopAMapLocation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, count("on_amap_location_success"));
    }

    @Test
    public void locationWithoutAPositionFails() throws Exception {
        launch();
        MainActivity.startAMapLocation();
        // With no amap.fix property there is no position, and the failure carries code 12.
        assertEquals(12, new JSONObject(await("on_amap_location_failed")).getInt("code"));
    }

    @Test
    public void voiceSendsVolumesThenTheRecognisedText() throws Exception {
        System.setProperty("iflytek.speech", "meet at the gate");
        launch();
        // Starting a recording and idling yields four volume messages before any text.
        MainActivity.gCurrentActivity.mVoiceRecognition.StartRecord();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, count("on_receive_voice_volumn"));
        // Stopping with true ends in the recognised text followed by an empty finished message.
        MainActivity.gCurrentActivity.mVoiceRecognition.StopRecord(true);
        assertEquals("meet at the gate", await("on_receive_voice"));
        assertEquals("", await("on_receive_voice_finished"));
    }

    @Test
    public void cancelledVoiceGivesNothingAndSilenceGivesAnError() throws Exception {
        System.setProperty("iflytek.speech", "never mind");
        launch();
        BaseVoiceRecogniton voice = MainActivity.gCurrentActivity.mVoiceRecognition;
        voice.StartRecord();
        // Stopping with false cancels, so the first phrase must never reach on_receive_voice;
        // because the property is changed between the recordings, the speech is read per
        // recording.
        voice.StopRecord(false);
        System.setProperty("iflytek.speech", "");
        voice.StartRecord();
        voice.StopRecord(true);
        // The empty speech turns the second recording into an error whose text contains 10118.
        assertTrue(await("on_receive_voice_error").contains("10118"));
        assertEquals(0, count("on_receive_voice"));
    }
}
