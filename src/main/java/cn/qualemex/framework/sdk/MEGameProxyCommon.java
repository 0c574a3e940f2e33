/*
 * Holds the SDK components a game proxy is wired with (extra class, analytics, charger, user
 * manager, exiter and activity stub) and forwards each Activity lifecycle callback to the activity
 * stub after logging it. Subclasses supply the rest of MEGameInterface. The component getters and
 * setters only store references; the forwarding does not use them. The activity stub must be set
 * before the first lifecycle call, because every callback dereferences it without a null check.
 * Resume and pause also notify the MEDataCenter singleton before the stub sees the event.
 */
package cn.qualemex.framework.sdk;

import android.app.Activity;
import android.content.Intent;

import cn.qualemex.common.debug.MELog;
import cn.qualemex.common.interfaces.MEActivityStub;
import cn.qualemex.common.interfaces.MEAnalytics;
import cn.qualemex.common.interfaces.MECharger;
import cn.qualemex.common.interfaces.MEExiter;
import cn.qualemex.common.interfaces.MEExtraClass;
import cn.qualemex.common.interfaces.MEUserManager;
import cn.qualemex.framework.debug.MEDataCenter;

/**
 * 游戏代理，将生命周期转发给 activityStub
 */

public abstract class MEGameProxyCommon implements MEGameInterface { 

	private static final String TAG = MEGameProxyCommon.class.getSimpleName();
	
	private MEExtraClass extraClass;
	
	private MEAnalytics analyticsStub;
	private MECharger charger;
	private MEUserManager userManager;
	private MEExiter exiter;
	
	/**
	 * Target of every lifecycle forward; while it is null, each lifecycle method throws
	 * NullPointerException.
	 */
	private MEActivityStub activityStub;
	
	public MEExtraClass getExtraClass() {
		return extraClass;
	}

	public void setExtraClass(MEExtraClass extraClass) {
		this.extraClass = extraClass;
	}

	public MEAnalytics getAnalyticsStub() {
		return analyticsStub;
	}

	public void setAnalyticsStub(MEAnalytics analyticsStub) {
		this.analyticsStub = analyticsStub;
	}

	public MECharger getCharger() {
		return charger;
	}

	public void setCharger(MECharger charger) {
		this.charger = charger;
	}

	public MEUserManager getUserManager() {
		return userManager;
	}

	public void setUserManager(MEUserManager userManager) {
		this.userManager = userManager;
	}

	public MEExiter getExiter() {
		return exiter;
	}

	public void setExiter(MEExiter exiter) {
		this.exiter = exiter;
	}

	public MEActivityStub getActivityStub() {
		return activityStub;
	}

	public void setActivityStub(MEActivityStub activityStub) {
		this.activityStub = activityStub;
	}

	@Override
	public void onCreate(Activity activity) {
		MELog.d(TAG, "onCreate");
		activityStub.onCreate(activity);
	}

	public void onStart(Activity activity) {
        MELog.d(TAG, "onStart");
        activityStub.onStart(activity);
    }
	
	@Override
	public void onResume(Activity activity) {
		MELog.d(TAG, "onResume");
		// The data center is notified before the stub's onResume runs, so it has already recorded
		// the resume by the time the stub acts.
		MEDataCenter.getInstance().onResume();
		activityStub.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		MELog.d(TAG, "onPause");
		// Pause is recorded in the data center before the stub's onPause runs, mirroring the order
		// used in onResume.
		MEDataCenter.getInstance().onPause();
		activityStub.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		MELog.d(TAG, "onStop");
		activityStub.onStop(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		MELog.d(TAG, "onRestart");
		activityStub.onRestart(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		MELog.d(TAG, "onDestroy");
		activityStub.onDestroy(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		MELog.d(TAG, "onActivityResult");
		// Request and result codes pass through unchanged, so the stub must recognise the codes it
		// issued itself.
		activityStub.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		MELog.d(TAG, "onNewIntent");
		activityStub.onNewIntent(intent);
	}

}
