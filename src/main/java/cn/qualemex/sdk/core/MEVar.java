package cn.qualemex.sdk.core;

import android.os.Bundle;

import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.sdk.market.MEPayChannel;
import cn.qualemex.sdk.model.MEConfig;
import cn.qualemex.sdk.model.MEUser;

import java.util.HashMap;

/**
 * 全局变量容器类, 包含SDK全局变量和静态变量
 * 
 */
public class MEVar {
	// 接入方配置
	public static MEConfig mConfig;
	// 启动bundle
	public static Bundle mBundle;
	// SDK服务器
	public static MEEnumHub.MEServer mServer = MEEnumHub.MEServer.CN;
	// 接入方配置的游戏ID
	public static String mGameId = "";
	// 接入方配置的服务器ID
	public static String mServiceId = "";
    // 接入方配置的服务器名
    public static String mServiceName = "";
	// 广告商ID
	public static String mAdvertiseId = "";
	// 是否打印调试日志
	public static boolean enableDebug = false;
	// 指定统计分析渠道
	public static MEEnumHub.MEAnalyChannel analyChannel = MEEnumHub.MEAnalyChannel.TALKINGDATA;
	// 方向
	public static MEEnumHub.MEOrientation mOrientation = MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT;
	// 签名key
	public static String mSignKey = "";
	// SDK用户信息
	public static MEUser mUser = new MEUser();
	// 渠道开关配置
	public static HashMap<String, MEPayChannel> mDisableChannelMap = new HashMap<String, MEPayChannel>();
}
