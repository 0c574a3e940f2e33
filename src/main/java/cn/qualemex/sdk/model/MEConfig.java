/*
 * Holds the SDK's start-up settings as a mutable bean. The constructor fills the defaults: empty
 * game id, sign key and advertise id, debug off, the CN server, portrait orientation and the UMENG
 * analytics channel. Getters return the stored objects as they are, and setters replace them
 * without any checks.
 */
package cn.qualemex.sdk.model;

import android.os.Bundle;

import cn.qualemex.common.model.MEEnumHub;

public class MEConfig {

	private String mGameId; // 游戏ID
	private boolean mIsDebug; // 是否调试模式
	private MEEnumHub.MEServer mServer;// 国内地址或者国际地址
	private MEEnumHub.MEOrientation mOrientation;
	private String mSignKey;
	private String mAdvertiseId;
	private MEEnumHub.MEAnalyChannel mAnalyChannel;
	
	/**
	 * The only field with no default, so it stays null until setmChannelBundle is called, and
	 * readers must handle null.
	 */
	private Bundle mChannelBundle;

	public MEConfig(){
		mGameId = "";
		mIsDebug = false;
		mServer = MEEnumHub.MEServer.CN;
		mOrientation = MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT;
		mSignKey = "";
		mAdvertiseId = "";
		mAnalyChannel = MEEnumHub.MEAnalyChannel.UMENG;
	}
	
	
	public MEEnumHub.MEServer getmServer() {
		return mServer;
	}

	public void setmServer(MEEnumHub.MEServer server) {
		this.mServer = server;
	}

	
	public String getmAdvertiseId() {
		return mAdvertiseId;
	}


	public void setmAdvertiseId(String advertiseId) {
		this.mAdvertiseId = advertiseId;
	}


	public MEEnumHub.MEAnalyChannel getmAnalyChannel() {
		return mAnalyChannel;
	}


	public void setmAnalyChannel(MEEnumHub.MEAnalyChannel analyChannel) {
		this.mAnalyChannel = analyChannel;
	}


	public String getmSignKey() {
		return mSignKey;
	}


	public void setmSignKey(String signKey) {
		this.mSignKey = signKey;
	}


	public String getmGameId() {
		return mGameId;
	}

	public void setmGameId(String mGameId) {
		this.mGameId = mGameId;
	}

	public boolean ismIsDebug() {
		return mIsDebug;
	}

	public void setmIsDebug(boolean mIsDebug) {
		this.mIsDebug = mIsDebug;
	}

	public MEEnumHub.MEOrientation getmOrientation() {
		return mOrientation;
	}

	public void setmOrientation(MEEnumHub.MEOrientation mOrientation) {
		this.mOrientation = mOrientation;
	}


	public Bundle getmChannelBundle() {
		return mChannelBundle;
	}


	/**
	 * Stores the given bundle itself rather than a copy, so later changes to that bundle show
	 * through getmChannelBundle.
	 */
	public void setmChannelBundle(Bundle bundle) {
		this.mChannelBundle = bundle;
	}

	

	
}
