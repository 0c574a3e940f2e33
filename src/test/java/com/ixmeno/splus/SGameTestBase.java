/*
 * Runs the SGame activity as Android and Unity do: the activity is created from the manifest, its
 * channel read from splusconfig.xml, whose values a test may change (SplusConfig.values), and the
 * messages Unity would get are awaited in UnityPlayer.messages.
 */
package com.ixmeno.splus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.AssetManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import standin.StandInServer;

/**
 * Base for the SGame tests: runs each test under Robolectric with an AssetManager shadow that can
 * rewrite splusconfig.xml, and starts the game server before each test. The launch helpers create
 * MainActivity through its full lifecycle, optionally signing in and clearing that reply. count
 * and await read the static UnityPlayer.messages list, which all tests share and which is locked
 * on every read. Tests put config overrides into SplusConfig.values before launching, and the
 * overrides are cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SGameTestBase.SplusConfig.class)
public abstract class SGameTestBase {

    @Before
    public void startServer() {
        StandInServer.start();
        // The message list is static, so replies from an earlier test are removed before this one
        // starts.
        clearMessages();
    }

    @After
    public void restoreConfig() {
        // Leftover overrides would rewrite the config in later tests; an empty map makes open
        // return the file unchanged.
        SplusConfig.values.clear();
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static MainActivity launchLoggedIn() throws InterruptedException {
        MainActivity activity = launch();
        activity.splusLogin();
        // Waits for the verified login and then clears it, so callers see only the replies to
        // their own calls.
        await("on_login_success");
        clearMessages();
        return activity;
    }

    protected static void clearMessages() {
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
    }

    /**
     * Counts messages by method name alone, whatever object they go to.
     */
    protected static int count(String method) {
        int n = 0;
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                n += message[1].equals(method) ? 1 : 0;
            }
        }
        return n;
    }

    /** The body of the first message to the method, waiting up to 10 s for it. */
    protected static String await(String method) throws InterruptedException {
        // Each of the 500 rounds idles the main looper so posted callbacks run, then sleeps 20 ms.
        // The matching message stays in the list, so a second await for the same method returns
        // the same body unless the list is cleared in between.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (UnityPlayer.messages) {
                for (String[] message : UnityPlayer.messages) {
                    if (message[1].equals(method)) {
                        return message[2];
                    }
                }
            }
            Thread.sleep(20);
        }
        // Reports how many other messages did arrive, to show what came instead.
        fail("Unity got no " + method + ": " + UnityPlayer.messages.size() + " other messages");
        return null;
    }

    /** splusconfig.xml as the app reads it, with the values a test sets here in place. */
    @Implements(value = AssetManager.class, isInAndroidSdk = false)
    public static class SplusConfig extends ShadowArscAssetManager14 {

        /**
         * Element names of splusconfig.xml mapped to the text to put in them; it is static so
         * tests can set it without an instance.
         */
        static final Map<String, String> values = new HashMap<String, String>();

        @RealObject
        private AssetManager assets;

        @Implementation
        protected InputStream open(String fileName) throws IOException {
            // Calls AssetManager's own open through the Direct reflector, which bypasses this
            // shadow so it does not call itself.
            InputStream in = reflector(Reflector.class, assets).open(fileName);
            if (!fileName.equals("splusconfig.xml") || values.isEmpty()) {
                return in;
            }
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            in.close();
            for (Map.Entry<String, String> value : values.entrySet()) {
                String key = value.getKey();
                // Replaces the text of the first element with that name: for example, key
                // splusGameKey with value not-the-game-key turns <splusGameKey>abc< into
                // <splusGameKey>not-the-game-key<. Only text with no < inside is matched, a key
                // absent from the file changes nothing, and $ or \ in a value is treated specially
                // by replaceFirst.
                xml = xml.replaceFirst("<" + key + ">[^<]*<", "<" + key + ">" + value.getValue() + "<");
            }
            return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
        }

        @ForType(AssetManager.class)
        interface Reflector {
            @Direct
            InputStream open(String fileName) throws IOException;
        }
    }
}
