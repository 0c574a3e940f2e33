/*
 * Application subclass that initializes the CGamex SDK at process start with a fixed config,
 * routing every SDK event to CgameSDKManager.onCallback.
 */
package com.ixmeno.splus.cgame;

import android.os.Bundle;
import android.util.Log;

import com.cgamex.usdk.api.CGamexApplication;
import com.cgamex.usdk.api.CGamexSDK;
import com.cgamex.usdk.api.IEventHandler;
import com.cgamex.usdk.api.SDKConfig;

public class GameApplication extends CGamexApplication {
	
	private String TAG = "CgameApp";


	private IEventHandler mIEventHandler = new IEventHandler() {
		@Override
		public void handleEvent(int eventCode, Bundle extra) {
			CgameSDKManager.instance().onCallback(eventCode, extra);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		
		SDKConfig sdkConfig = new SDKConfig();
		sdkConfig.setAppId(0L);
		sdkConfig.setAppKey("YOUR_APP_KEY");
		//设置屏幕方向
		sdkConfig.setOrientation(0);

		// The result is only logged; a false return does not stop startup.
		boolean init = CGamexSDK.init(sdkConfig, mIEventHandler);
		Log.d(TAG,"sdk init="+init);
	}
}
