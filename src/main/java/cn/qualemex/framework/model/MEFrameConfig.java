/*
 * Holds the framework's startup settings as one mutable object: the chosen channel, game identity
 * and version, server region, screen orientation, analytics channel, engine type, signing and
 * advertising strings, and a channel-specific Bundle. Each field has a plain getter and setter
 * with no validation, so any value, including null, is stored as given.
 */
package cn.qualemex.framework.model;

import android.os.Bundle;

import cn.qualemex.common.model.MEEngineType;
import cn.qualemex.common.model.MEEnumHub;

public class MEFrameConfig {
	/**
	 * Defaults to ATME rather than UnKNOWN, so a config whose channel is never set still resolves
	 * to a channel with classes in its first three slots.
	 */
	private MEFrameChannel mChannel = MEFrameChannel.ATME;
	//游戏id
	private String mGameId = "";
	//打印log
	private boolean mIsDebug = false;
	
	//服务器
	private MEEnumHub.MEServer mServer = MEEnumHub.MEServer.CN;
	
	//屏幕方向
	private MEEnumHub.MEOrientation mOrientation = MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT;
	
	/**
	 * The only field with no initializer, so getmChannelBundle returns null until
	 * setmChannelBundle is called.
	 */
	private Bundle mChannelBundle;
	
	private String mSignKey = "";
	private String mAdvertiseId = "";
	private String mGameVersion = "";
	private MEEnumHub.MEAnalyChannel mAnalyChannel = MEEnumHub.MEAnalyChannel.UMENG;
	private MEEngineType mEngineType = MEEngineType.ANDROID;
	
	
	public String getmGameVersion() {
		return mGameVersion;
	}
	public void setmGameVersion(String gameVersion) {
		this.mGameVersion = gameVersion;
	}
	public MEEngineType getmEngineType() {
		return mEngineType;
	}
	public void setmEngineType(MEEngineType engineType) {
		this.mEngineType = engineType;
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
	public MEFrameChannel getmChannel() {
		return mChannel;
	}
	public void setmChannel(MEFrameChannel channel) {
		this.mChannel = channel;
	}
	public String getmGameId() {
		return mGameId;
	}
	public void setmGameId(String gameId) {
		this.mGameId = gameId;
	}
	public boolean ismIsDebug() {
		return mIsDebug;
	}
	public void setmIsDebug(boolean isDebug) {
		this.mIsDebug = isDebug;
	}
	public MEEnumHub.MEOrientation getmOrientation() {
		return mOrientation;
	}
	public void setmOrientation(MEEnumHub.MEOrientation orientation) {
		this.mOrientation = orientation;
	}
	public Bundle getmChannelBundle() {
		return mChannelBundle;
	}
	public void setmChannelBundle(Bundle bundle) {
		this.mChannelBundle = bundle;
	}
}
