/*
 * Forwards activity lifecycle events to MESdk and the floating window. onCreate builds an MEConfig
 * from the values held in MEFrameVar, initializes MESdk and hands the result to
 * MEGameProxy.initCallback. onResume shows the small floating window only when a user is logged
 * in, and onPause and onDestroy remove both windows. The other hooks do nothing.
 */
package cn.qualemex.framework.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.qualemex.common.interfaces.MEActivityStub;
import cn.qualemex.common.interfaces.MECommonCallback;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.framework.sdk.MEFrameVar;
import cn.qualemex.framework.sdk.MEGameProxy;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.model.MEConfig;
import cn.qualemex.sdk.ui.floatview.MyWindowManager;

public class MEActivityStubImpl implements MEActivityStub {

	@Override
	public void onCreate(Activity context) {

		// The MEFrameVar fields are copied here, so they must be set before onCreate runs.
		MEConfig config = new MEConfig();
		config.setmIsDebug(MEFrameVar.enableDebug);
		config.setmServer(MEFrameVar.mServer);
		config.setmGameId(MEFrameVar.mGameId);
		config.setmAdvertiseId(MEFrameVar.mAdvertiseId);
		config.setmOrientation(MEFrameVar.mOrientation);
		config.setmSignKey(MEFrameVar.mSignKey);

		MESdk.getInstance().init(context, config, new MECommonCallback() {

			@Override
			public void onResult(MEResult result, Bundle extension) {
				MEGameProxy.getInstance().initCallback(result);
			}
		});

	}

	@Override
	public void applicationInit(Activity context) {
		
	}

	@Override
	public void onStart(Activity context) {

	}

	@Override
	public void onStop(Activity context) {
	}

	@Override
	public void onResume(Activity context) {

		// The activity is stored before any window is created, so each resume points
		// MyWindowManager at the current activity.
		MyWindowManager.mContext=context;
		if (MESdk.getInstance().isLogin()) {
			MyWindowManager.createSmallWindow(context);
		}
	}

	@Override
	public void onPause(Activity context) {
		// Both windows are removed on every pause, and onResume recreates the small one if the
		// user is still logged in.
		MyWindowManager.removeBigWindow(context);
		MyWindowManager.removeSmallWindow(context);
	}

	@Override
	public void onRestart(Activity context) {

	}

	@Override
	public void onDestroy(Activity context) {
		MyWindowManager.removeBigWindow(context);
		MyWindowManager.removeSmallWindow(context);
	}

	@Override
	public void applicationDestroy(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity context, int requestCode,
			int resultCode, Intent data) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

}
