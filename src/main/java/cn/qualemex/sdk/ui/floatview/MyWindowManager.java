/*
 * Creates and removes the floating button (small window) and its opened panel (big window) on the
 * WindowManager of the activity in mContext, as application windows that need no overlay
 * permission. The small window's y is kept in the ME_FLOAT_WINDOW_POSITION preference, which
 * FloatWindowSmallView writes while it is dragged. Every method may be called when nothing shows.
 */
package cn.qualemex.sdk.ui.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.qualemex.common.utils.MESharedPUtils;

public class MyWindowManager {

    /**
     * The game activity, set on each of its resumes; the windows open pages from it.
     */
    public static Context mContext;
    public static FloatWindowSmallView smallWindow;
    private static FloatWindowBigView bigWindow;
    private static WindowManager.LayoutParams smallWindowParams;

    public static void createSmallWindow(Context context) {
        if (smallWindow != null) {
            return;
        }
        smallWindow = new FloatWindowSmallView(context);
        smallWindowParams = params(FloatWindowSmallView.viewWidth, FloatWindowSmallView.viewHeight,
                MESharedPUtils.getInt(context, "ME_FLOAT_WINDOW_POSITION", 0));
        smallWindow.setParams(smallWindowParams);
        windowManager(context).addView(smallWindow, smallWindowParams);
    }

    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            smallWindow.removeAllMessage();
            remove(smallWindow);
            smallWindow = null;
        }
    }

    public static void createBigWindow(Context context) {
        if (bigWindow != null) {
            return;
        }
        bigWindow = new FloatWindowBigView(context);
        windowManager(context).addView(bigWindow, params(FloatWindowBigView.viewWidth, FloatWindowBigView.viewHeight, smallWindowParams.y));
    }

    public static void removeBigWindow(Context context) {
        if (bigWindow != null) {
            remove(bigWindow);
            bigWindow = null;
        }
    }

    private static WindowManager.LayoutParams params(int width, int height, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = width;
        params.height = height;
        params.x = 0;
        params.y = y;
        return params;
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The view is removed from the WindowManager it was added to, which may belong to another
     * activity than the caller's.
     */
    private static void remove(View view) {
        if (view.getParent() != null) {
            windowManager(view.getContext()).removeView(view);
        }
    }
}
