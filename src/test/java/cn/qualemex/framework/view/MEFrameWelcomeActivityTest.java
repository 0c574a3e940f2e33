/*
 * Starts MEFrameWelcomeActivity from the app's launch intent and checks that its image comes from
 * the me_welcome_img drawable. It then advances the main looper's clock to pin down when the game
 * starts. At 900 ms the splash is not yet finishing; 100 ms later it has started an intent that
 * resolves to MainActivity, and it is finishing.
 */
package cn.qualemex.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import cn.qualemex.common.utils.MEResourceUtil;

import com.ixmeno.splus.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher: the splash of the frame config, then the game's main activity by its action. */
@RunWith(RobolectricTestRunner.class)
public class MEFrameWelcomeActivityTest {

    @Test
    public void launcherShowsTheSplashThenStartsTheGame() {
        Context app = RuntimeEnvironment.getApplication();
        // The package's own launch intent starts the activity the way a launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(MEFrameWelcomeActivity.class, launch).setup().get();
        ImageView image = splash.findViewById(MEResourceUtil.getId(splash, "me_welcome_image"));
        // Compares resource ids, so the image must be built from me_welcome_img and not from any
        // other drawable.
        assertEquals(MEResourceUtil.getDrawable(splash, "me_welcome_img"),
                shadowOf(image.getDrawable()).getCreatedFromResId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The package manager resolves the intent, because the game may be named by its action
        // rather than its class.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }
}
