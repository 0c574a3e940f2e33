/*
 * Adapts user account operations to MESdk: login, logout, user center and account change pass
 * straight through, and every support flag returns true. setUserListener wraps the caller's
 * listener so that a successful login is rewritten into a result carrying MEFrameCore's login
 * string, built from the SDK user's token. Failed logins and logouts reach the caller unchanged,
 * and submitExtendData does nothing.
 */
package cn.qualemex.framework.impl;

import android.app.Activity;
import android.os.Bundle;

import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.interfaces.MEUserManager;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.framework.sdk.MEFrameCore;
import cn.qualemex.sdk.core.MESdk;

public class MEUserManagerImpl extends MEUserManager {

	private static MEUserManagerImpl uniqueInstance = null;

	public static MEUserManagerImpl instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new MEUserManagerImpl();
		}
		return uniqueInstance;
	}

	/**
	 * 登錄控制器
	 * 
	 * @param activity
	 */
	@Override
	public void login(Activity activity, Bundle param) {
		MESdk.getInstance().login(activity, param);
	}

	/**
	 * 登出登录
	 * 
	 * @param activity
	 */
	@Override
	public void logout(Activity activity, Bundle param) {
		MESdk.getInstance().logout(activity, param);
	}

	/**
	 * 设置用户监听
	 * 
	 * @param listener
	 */
	@Override
	public void setUserListener(Activity activity, final MEUserListener listener) {

		MESdk.getInstance().setUserListener(activity, new MEUserListener() {
			
			@Override
			public void onLogout(MEResult result) {
				 listener.onLogout(result);
			}
			
			@Override
			public void onLogin(MEResult result) {
				// On success the SDK result is replaced. The token is put under "sid", MEFrameCore
				// turns that bundle into a string, and the listener receives it with code 1000;
				// the original result's data is not passed on.
				if (result.isOK()) {
					Bundle bundle = new Bundle();
					bundle.putString("sid", MESdk.getInstance().getUser().token);
					String succString = MEFrameCore.instance().getLoginSuccString(bundle);
					listener.onLogin(new MEResult(1000, succString));
				}else {
					listener.onLogin(result);
				}
				
			}
		});
	}

	@Override
	public void submitExtendData(Activity activity, Bundle param) {
	}

	@Override
	public void userCenter(Activity activity, Bundle param) {
		MESdk.getInstance().userCenter(activity, param);
	}

	@Override
	public boolean isHasUserCenter() {
		return true;
	}

	@Override
	public void changeAccount(Activity activity, Bundle param) {
		MESdk.getInstance().changeAccount(activity, param);
	}

	@Override
	public boolean isSupportChangeAccount() {
		return true;
	}
	
	@Override
	public boolean isSupportLogout(Activity context, Bundle param) {
		
		return true;
	}

}
