/*
 * Starts with the manifest's application and checks two effects of its start-up: MEXSdkConfig
 * holds the frame config with channel ATME and a welcomeImg entry in its channel bundle, and
 * MEFrameApplication's listener field holds a GameApplicationProxy wrapping the application's base
 * context. The field is private, so it is read by reflection.
 */
package cn.qualemex.framework.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContextWrapper;

import cn.qualemex.framework.sdk.MEXSdkConfig;

import com.ixmeno.splus.quick.GameApplicationProxy;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's application as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class MEFrameApplicationTest {

    @Test
    public void startReadsTheFrameConfigAndHandsOnToTheGameApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MEXSdkConfig.Config config = MEXSdkConfig.getInstance().getmConfig();
        assertEquals("ATME", config.getChannel());
        assertEquals("me_welcome_img", config.getChannelbundle().getString("welcomeImg"));

        Field listener = MEFrameApplication.class.getDeclaredField("listener");
        listener.setAccessible(true);
        // The cast fails if listener holds anything other than a GameApplicationProxy.
        ContextWrapper proxy = (GameApplicationProxy) listener.get(app);
        assertSame(app.getBaseContext(), proxy.getBaseContext());
    }
}
