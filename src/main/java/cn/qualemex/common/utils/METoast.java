/*
 * Short toasts. Callers include HTTP callbacks on worker threads, so the toast is always posted to
 * the main looper; a null context or message shows nothing.
 */
package cn.qualemex.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class METoast {

    public static void showMessage(Context context, final String message) {
        if (context == null || message == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
