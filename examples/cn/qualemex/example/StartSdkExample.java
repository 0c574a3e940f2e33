/*
 * Start of the SDK through its example game under Robolectric, with the stand-in server running:
 * Android launches ExampleGameActivity and each screen the SDK asks for, and the player does the
 * two taps the game cannot (guest play on the login screen, back on the pay sheet). The game
 * prints what comes back, the stand-in what it is sent, this class what each screen shows.
 *
 *     mvn -B -q test -Dtest=StartSdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package cn.qualemex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.ui.login.MEAccountLoginFragment;
import cn.qualemex.sdk.ui.login.MEMainActivity;
import cn.qualemex.sdk.ui.pay.MEPayActivity;
import cn.qualemex.sdk.ui.pay.MEPayfragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartSdkExample {

    private Activity game;

    @Test
    public void start() throws Exception {
        StandInServer.start();
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        MEMainActivity login = launch(MEMainActivity.class);
        until(() -> page(login) instanceof MEAccountLoginFragment && page(login).getView() != null);
        show(login);
        System.out.println("[player] taps guest play");
        login.findViewById(MEResourceUtil.getId(login, "me_login_guest")).performClick();
        until(() -> page(login) != null && !(page(login) instanceof MEAccountLoginFragment));
        show(login);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        MEPayActivity pay = launch(MEPayActivity.class);
        until(() -> page(pay) instanceof MEPayfragment && page(pay).getView() != null);
        show(pay);
        System.out.println("[player] leaves the pay sheet");
        pay.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android starts the screen the game asked for. */
    private <T extends FragmentActivity> T launch(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(MEResourceUtil.getId(activity, "me_main_view"));
    }

    private static void show(FragmentActivity activity) {
        System.out.println("[android] shows " + activity.getClass().getSimpleName() + ": "
                + page(activity).getClass().getSimpleName());
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
