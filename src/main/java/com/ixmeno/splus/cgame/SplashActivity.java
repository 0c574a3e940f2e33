/*
 * Launch screen that starts MainActivity once the CGamex splash finishes, then finishes itself so
 * it leaves the back stack.
 */
package com.ixmeno.splus.cgame;

import android.app.Activity;
import android.content.Intent;

import com.cgamex.usdk.api.CGamexSplashActivity;
import com.ixmeno.splus.MainActivity;

public class SplashActivity extends CGamexSplashActivity {
	
	@Override
	public void onCGamexSplashFinish(Activity activity) {
		startActivity(new Intent(activity, MainActivity.class));
        finish();
	}
}
