/*
 * Process-wide SDK state kept in public static fields, which the rest of the SDK reads and writes
 * directly. The defaults here apply until MEGameProxy.init overwrites most of them from
 * MEFrameConfig. init does not set mServiceId or mServiceName, and payFixed refuses to pay while
 * either of them or the user's uid is empty.
 */
package cn.qualemex.framework.sdk;

import android.app.Activity;
import android.os.Bundle;

import cn.qualemex.common.model.MEEngineType;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.framework.model.MEFrameChannel;
import cn.qualemex.framework.model.MEFrameConfig;
import cn.qualemex.framework.model.MEFrameUser;
import cn.qualemex.framework.model.MEPopWindow;

import java.util.HashMap;

/**
 * Never instantiated by the shown code; every member is static, so one value is shared by the
 * whole process.
 */
public class MEFrameVar {

	/**SDK环境变量：渠道类型*/
	public static MEFrameChannel mChannel = MEFrameChannel.ATME;
	/**SDK环境变量：服务器环境*/
	public static MEEnumHub.MEServer mServer = MEEnumHub.MEServer.CN;
	/**SDK环境变量：游戏版本号*/
	public static String mGameVersion = "";
	/**SDK环境变量：游戏ID*/
	public static String mGameId = "";
	/**SDK环境变量：服务器ID*/
	public static String mServiceId = "";
	/**SDK环境变量：服务器名称*/
	public static String mServiceName = "";
	/**SDK环境变量：广告渠道号*/
	public static String mAdvertiseId = "";
	/**SDK环境变量：是否开启调试*/
	public static boolean enableDebug = false;
	/**SDK环境变量：分析渠道*/
	public static MEEnumHub.MEAnalyChannel analyChannel = MEEnumHub.MEAnalyChannel.TALKINGDATA;
	/**SDK环境变量：游戏横竖屏*/
	public static MEEnumHub.MEOrientation mOrientation = MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT;
	/**SDK环境变量：签名秘钥*/
	public static String mSignKey = "";
	/**SDK环境变量：渠道信息*/
	public static Bundle mBundle;
	/**SDK环境变量：MEFrameUser*/
	public static MEFrameUser mUser = new MEFrameUser();
	/**SDK环境变量：游戏的引擎类型*/
	public static MEEngineType mEngineType = MEEngineType.ANDROID;
	/**SDK环境变量：SDK的配置*/
	public static MEFrameConfig mConfig;
	/**SDK环境变量：游戏Activity*/
	public static Activity mGameActivity;
	
	/**
	 * A single current pop window, kept apart from the keyed collection below.
	 */
	public static MEPopWindow mCurrentPopWindow;
	
	/**
	 * Pop windows indexed by a string key; a second put with the same key replaces the earlier
	 * window.
	 */
	public static HashMap<String, MEPopWindow> mPopWindowMap = new HashMap<String, MEPopWindow>();

}
