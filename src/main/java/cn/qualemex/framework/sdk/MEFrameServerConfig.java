/*
 * Holds the server addresses the SDK calls, as public static strings, and picks either the
 * production or the beta set from the server environment in MEFrameVar.mServer. The fields stay
 * null until updateProductLocation runs. MEGameProxy.init calls it only after the init parameters
 * pass their check, so code that reads these fields must run after a successful init. The two
 * callback getters build their address on every call from the same environment test, with the
 * current channel's name appended.
 */
package cn.qualemex.framework.sdk;

import cn.qualemex.framework.model.MEFrameChannel;

public class MEFrameServerConfig {
	
	private static String TAG = MEFrameServerConfig.class.getSimpleName();
	
	/**
	 * Created on the first call to instance() and reused afterwards; the object holds no state of
	 * its own, since every address lives in a static field.
	 */
	private static MEFrameServerConfig uniqueInstance = null;	
	
	/**登录的URL地址*/
	public static String frameLoginUrl;	
	/**订单URL*/
	public static String frameGetOrderUrl;
	/**Tecent支付URL*/
	public static String frameTecentPayUrl;
	/**初始化广告URL*/
	public static String initAdUrl;
	/**游戏后台配置读取接口*/
	public static String getGameConfigUrl;
	/**邀请码检测接口*/
	public static String checkInvicationCodeUrl;
	public static String logUrl;
	
	public static String gameConfigUrl;
	
	public static String queryOrderUrl;

	
	private MEFrameServerConfig(){}
	
	public static MEFrameServerConfig instance(){
		if(uniqueInstance == null){
			uniqueInstance = new MEFrameServerConfig();
		}
		return uniqueInstance;
	}
		
	/**
	 * 根据MEServer来确认URL
	 */
	public boolean updateProductLocation(){
		// Only a server whose name is exactly "cn" selects production; any other name, such as the
		// test server, selects the beta hosts. A null MEFrameVar.mServer throws here.
		if("cn".equals(MEFrameVar.mServer.getName())){
			frameLoginUrl = "https://gateway.sdk.example/api?apiName=login";	
			frameGetOrderUrl = "https://gateway.sdk.example/getorder";
			frameTecentPayUrl = "https://gateway.sdk.example/Mpay/callApi/";
			initAdUrl = "https://ad.sdk.example/analysis/initad";
			getGameConfigUrl = "https://account.sdk.example/Mobile/getGameConfig/";
			checkInvicationCodeUrl = "https://gateway.sdk.example/mesys/checkInvicationCode/";
			logUrl = "https://log.sdk.example/log/log";
			gameConfigUrl = "https://gateway.sdk.example/mesys/getGameConfig/";
			queryOrderUrl = "https://gateway.sdk.example/getorder/queryOrder/";

		}else {
			frameLoginUrl = "https://beta.gateway.sdk.example/api?apiName=login";
			frameGetOrderUrl = "https://beta.gateway.sdk.example/getorder";
			frameTecentPayUrl = "https://beta.gateway.sdk.example/Mpay/callApi/";
			initAdUrl = "https://beta.ad.sdk.example/analysis/initad";
			getGameConfigUrl = "https://beta.account.sdk.example/Mobile/getGameConfig/";
			checkInvicationCodeUrl = "https://beta.gateway.sdk.example/mesys/checkInvicationCode/";
			logUrl = "https://log.beta.sdk.example/log/log";
			gameConfigUrl = "https://beta.gateway.sdk.example/mesys/getGameConfig/";
			queryOrderUrl = "https://beta.gateway.sdk.example/getorder/queryOrder/";

		}
		return true;
	}

	/**根据环境返回渠道通知的回调地址*/
	public static String getCallbackURL(MEFrameChannel channel) {
		if("cn".equals(MEFrameVar.mServer.getName())){
			// The address ends with the name of MEFrameVar.mChannel: a channel named X gives the
			// production path /notify/X.
			return "https://gateway.sdk.example/notify/"+MEFrameVar.mChannel.name;
		}else{
			return "https://beta.gateway.sdk.example/notify/"+MEFrameVar.mChannel.name;
		}
	}
	
	/**返回上报给服务端，服务端收到消息需要反馈回来的回调接口*/
	public String getAtmeCallbackURL(MEFrameChannel channel) {	
		// Same environment test as getCallbackURL, but on the pay host, so the two notify
		// addresses differ only in host.
		if("cn".equals(MEFrameVar.mServer.getName())){
			return "https://pay.sdk.example/notify/"+MEFrameVar.mChannel.name;
		}else{
			return "https://pay.beta.sdk.example/notify/"+MEFrameVar.mChannel.name;
		}

	}


}
