/*
 * No-op MEActivityStub: every lifecycle callback and the activity-result and new-intent hooks do
 * nothing, so a subclass overrides only the ones it needs.
 */
package cn.qualemex.framework.sdk;

import android.app.Activity;
import android.content.Intent;

import cn.qualemex.common.interfaces.MEActivityStub;

public class MEActivityStubBase implements MEActivityStub {


	@Override
	public void applicationInit(Activity context){
		
	}

	@Override
	public void applicationDestroy(Activity context) {

	}

	@Override
	public void onStart(Activity activity) {
		
	}
	@Override
	public void onStop(Activity activity) {
		
	}

	@Override
	public void onRestart(Activity activity){
		
	}
	
	@Override
	public void onCreate(Activity activity) {
		
	}

	@Override
	public void onResume(Activity activity) {
		
	}
	
	@Override
	public void onPause(Activity activity) {
		
	}
	
	@Override
	public void onDestroy(Activity activity) {
		
	}
	
	/**
	 * Receives the activity with its request and result codes and the returned Intent; nothing
	 * here reads them.
	 */
	@Override
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

}
