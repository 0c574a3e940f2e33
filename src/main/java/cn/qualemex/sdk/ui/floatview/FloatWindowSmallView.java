/*
 * Draggable floating button shown in a window handled by MyWindowManager. Dragging rewrites the
 * shared WindowManager.LayoutParams, keeps the button inside the screen and stores its y in shared
 * preferences. A press shows it at full opacity. After a drag it snaps to the left edge, and five
 * idle seconds later a handler message dims it and tucks it 5 px off screen. A tap swaps it for
 * the big window. setParams must run before any touch or handler message, because mParams starts
 * as null.
 */
package cn.qualemex.sdk.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.qualemex.common.debug.MELog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;

import java.lang.reflect.Field;

public class FloatWindowSmallView extends LinearLayout {


	private static final int MSG_SHADOW = 1;
	private static final int MSG_SHOW = 2;

	public static int viewWidth;

	public static int viewHeight;

	/**
	 * Shared by all instances. The value -1 means not read yet, and a fullscreen activity forces
	 * 0.
	 */
	private static int statusBarHeight = -1;

	private Handler mHandler;

	private WindowManager windowManager;

	private WindowManager.LayoutParams mParams;

	private float xInScreen;

	private float yInScreen;

	private float xDownInScreen;

	private float yDownInScreen;

	/**
	 * The finger's offset inside the view is subtracted when positioning, so the button does not
	 * jump to put its corner under the finger.
	 */
	private float xInView;

	private float yInView;

	private int screenHeight = 0;

	private int screenWidth = 0;

	public FloatWindowSmallView(Context context) {

		super(context);

		// isFullScreen casts the context, so this constructor needs an Activity.
		if (isFullScreen(context)) {
			statusBarHeight = 0;
		}
		windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		LayoutInflater.from(context).inflate(MEResourceUtil.getLayout(context, "me_float_btn_original_layout"), this);
		View viewContent = findViewById(MEResourceUtil.getId(getContext(), "me_content"));
		viewWidth = viewContent.getLayoutParams().width;
		viewHeight = viewContent.getLayoutParams().height;

		// MSG_SHADOW dims the button and tucks it slightly off the edge; anything else restores it
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_SHADOW) {
					mParams.alpha = (float) 0.4;
					mParams.x = -5;
					if (MyWindowManager.smallWindow != null) {
						windowManager.updateViewLayout(FloatWindowSmallView.this, mParams);
					}
				} else {
					mParams.alpha = 1;
					mParams.x = 0;

					if (MyWindowManager.smallWindow != null) {
						windowManager.updateViewLayout(FloatWindowSmallView.this, mParams);
					}
				}
			}
		};
	}

	public float getyInScreen() {
		return yInScreen;
	}

	public void setyInScreen(float yInScreen) {
		this.yInScreen = yInScreen;
	}

	public float getxInScreen() {
		return xInScreen;
	}

	public void setxInScreen(float xInScreen) {
		this.xInScreen = xInScreen;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MELog.d(FloatWindowSmallView.class.getSimpleName(), "onTouchEvent = " + event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xInView = event.getX();
			yInView = event.getY();
			xDownInScreen = event.getRawX();
			// Raw y counts from the top of the screen. Subtracting the status bar height keeps it
			// in the same frame as mParams.y.
			yDownInScreen = event.getRawY() - getStatusBarHeight();
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			mHandler.sendEmptyMessage(MSG_SHOW);
			mHandler.removeMessages(MSG_SHADOW);
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			// a release within 20px of the press counts as a tap and opens the big window
			if (Math.abs(xDownInScreen - xInScreen) <= 20 && Math.abs(yDownInScreen - yInScreen) <= 20) {
				// Setting xInScreen to 0 makes x equal to -xInView, which is clamped to 0. y is
				// not clamped on this path.
				xInScreen = 0;
				yInScreen = event.getRawY() - getStatusBarHeight();
				mParams.x = (int) (xInScreen - xInView);
				if (mParams.x < 0) {
					mParams.x = 0;
				}
				mParams.y = (int) (yInScreen - yInView);
				mHandler.removeMessages(MSG_SHADOW);
				openBigWindow();
			} else {
				// snap to the left edge after a drag
				xInScreen = 0;
				yInScreen = event.getRawY() - getStatusBarHeight();
				updateViewPosition();
				mHandler.removeMessages(MSG_SHOW);
				mHandler.sendEmptyMessageDelayed(MSG_SHADOW, 5000);
			}
			break;
		default:
			break;
		}
		// Consuming every event keeps the MOVE and UP events coming to this view.
		return true;
	}

	public void setParams(WindowManager.LayoutParams params) {
		MELog.d(FloatWindowSmallView.class.getSimpleName(), "setParams");
		// Pending messages are cleared first, so only the newly scheduled dim remains.
		removeAllMessage();
		mParams = params;
		mHandler.sendEmptyMessageDelayed(MSG_SHADOW, 5000);
	}

	private void updateViewPosition() {
		// Example: screenWidth 1080, viewWidth 120, xInScreen 1100 and xInView 30 give 1070. That
		// is above 960, so x becomes 960.
		mParams.x = (int) (xInScreen - xInView);

		if (mParams.x < 0) {
			mParams.x = 0;
		}

		if (mParams.x > screenWidth - viewWidth) {
			mParams.x = screenWidth - viewWidth;
		}

		mParams.y = (int) (yInScreen - yInView);

		if (mParams.y < 0) {
			mParams.y = 0;
		}

		if (mParams.y > screenHeight - viewHeight) {
			mParams.y = screenHeight - viewHeight;
		}

		// The clamped y is written to preferences on every position update.
		MESharedPUtils.putInt(getContext(), "ME_FLOAT_WINDOW_POSITION", mParams.y);
		if (MyWindowManager.smallWindow != null) {
			windowManager.updateViewLayout(this, mParams);
		}
	}

	private void openBigWindow() {
		// Queued dim or restore messages are cancelled before the small window is removed.
		removeAllMessage();
		MyWindowManager.removeSmallWindow(getContext());
		MyWindowManager.createBigWindow(getContext());
	}

	public void removeAllMessage() {
		mHandler.removeMessages(MSG_SHADOW);
		mHandler.removeMessages(MSG_SHOW);
	}

	// reads the system status bar height through the internal dimen resource, cached after first success
	private int getStatusBarHeight() {
		// If the reflection fails, the value stays -1 and is returned as -1, and the lookup runs
		// again on the next call.
		if (statusBarHeight == -1) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	private boolean isFullScreen(Context ctx) {
		// The fullscreen flag is tested with a bitmask, so other window flags do not affect the
		// result.
		return (((Activity) ctx).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}
}
