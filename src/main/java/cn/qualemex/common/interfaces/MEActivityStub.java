/*
 * A channel's hooks into the game activity's lifecycle; MEGameProxy forwards each call to it.
 */
package cn.qualemex.common.interfaces;

import android.app.Activity;
import android.content.Intent;

public interface MEActivityStub {
    void applicationInit(Activity activity);

    void applicationDestroy(Activity activity);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
