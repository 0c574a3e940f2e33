/*
 * Lazily created singleton that handles guest login and account binding for a machine code. init
 * must run first, because login and logOut call the stored activity. login clears the activity's
 * binding flag, wraps the code in JSON as "mechineCode" and sends it for server verification with
 * the visitor login type. bindAccount stores the code in a static field, then hands off to the
 * Facebook or Google manager.
 */
package com.ixmeno.splus.visitor;

import com.ixmeno.splus.SGameUnityPlayerActivity;
import com.ixmeno.splus.facebook.FacebookManager;
import com.ixmeno.splus.google.GoogleManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorManager {
	private static VisitorManager mInstance = null;
	public static int BIND_ACCOUNT_FACEBOOK = 1;
	public static int BIND_ACCOUNT_GOOGLE = 2;
	
	/**
	 * Static and public, so the code given to bindAccount stays readable after the call returns.
	 */
	public static String mMechineCode = "";
	private SGameUnityPlayerActivity mMainActivity;
	public static VisitorManager instance() {
		if (mInstance == null)
			mInstance = new VisitorManager();
		
		return mInstance;
	}
	
	public void init(final SGameUnityPlayerActivity activity) {
		mMainActivity = activity;
	}
	
	
	public void login(String mechineCode) {
		mMainActivity.setBindingAccount(false);
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("mechineCode", mechineCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMainActivity.verifyFromSDKServer(SGameUnityPlayerActivity.LOGIN_TYPE_VISITOR, jsonObj.toString());
	}
	
	public void bindAccount(int bindType, String mechineCode){
		mMechineCode = mechineCode;
		// Any bindType other than 1 or 2 only stores the code and starts no binding.
		if (bindType == BIND_ACCOUNT_FACEBOOK) {
			FacebookManager.instance().bindAccount();
		}else if (bindType == BIND_ACCOUNT_GOOGLE) {
			GoogleManager.googleService().bindAccount();
		}
	}
	
	public void logOut() {
		mMainActivity.notifyGameLogout("");
	}
	
	/**
	 * Switching accounts is the same as logging out.
	 */
	public void switchAccount() {
		logOut();
	}
}
