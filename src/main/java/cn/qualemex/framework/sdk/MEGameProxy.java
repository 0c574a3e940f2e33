/*
 * Singleton entry point through which a game drives a channel SDK. init copies MEFrameConfig, and
 * the MEXSdkConfig override when one is present, into MEFrameVar. It then validates those values,
 * chooses the server addresses and loads the channel's implementation classes by name. Most other
 * methods forward to those loaded objects through getters inherited from MEGameProxyCommon,
 * usually posting the call onto the activity's UI thread. Payment first asks MEFrameCore for a
 * server order and opens the channel's pay flow only after the reply. Invitation checks and
 * game-config requests start MEFrameActivity with a request code.
 */
package cn.qualemex.framework.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.qualemex.common.debug.MELog;
import cn.qualemex.common.interfaces.MEActivityStub;
import cn.qualemex.common.interfaces.MEAnalytics;
import cn.qualemex.common.interfaces.MECharger;
import cn.qualemex.common.interfaces.MECommonCallback;
import cn.qualemex.common.interfaces.MEExitCallback;
import cn.qualemex.common.interfaces.MEExiter;
import cn.qualemex.common.interfaces.MEExtraClass;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.interfaces.MEUserManager;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEMoney;
import cn.qualemex.common.model.MEPayParam;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.utils.MEDevice;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.debug.MEDataCenter;
import cn.qualemex.framework.model.MEFrameChannel;
import cn.qualemex.framework.model.MEFrameConfig;
import cn.qualemex.framework.model.MEFrameUser;
import cn.qualemex.framework.utils.MEFrameUtils;
import cn.qualemex.framework.view.MEFrameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Properties;

public class MEGameProxy extends MEGameProxyCommon {
	private static final String TAG = MEGameProxy.class.getSimpleName();
	/**
	 * Created on the first getInstance call and returned unchanged afterwards.
	 */
	private static MEGameProxy sInstance;
	private Properties mProperties;
	private boolean hasInited = false;
	/**
	 * Taken from the activity in init, so it stays valid after that activity is gone.
	 */
	public Context mApplicationContext;
	/**
	 * Receives init failures through initCallback(result).
	 */
	private MECommonCallback initCallback = null;
	/**
	 * Set by checkInvitation. Each call replaces the previous one, so only the latest request
	 * receives the result passed to invitationCallback.
	 */
	private MECommonCallback checkInvitationCallback = null;
	private MECommonCallback getGameConfig1Callback = null;
	private MECommonCallback getGameConfig2Callback = null;

	private MEGameProxy() {
	}

	public static MEGameProxy getInstance() {
		if (sInstance == null) {
			sInstance = new MEGameProxy();
		}
		return sInstance;
	}

	/**
	 * 初始化SDK参数 <br/>
	 * Initial sdk config data, Must be call one time
	 * 
	 * @param activity
	 *            Activity
	 * @param config
	 *            MEFrameConfig初始参数配置类<br/>
	 *            MEFrameConfig Sdk Init Config Class
	 * @param callback
	 *            MECommonCallback 初始化失败时返回result
	 * 
	 * @see MEFrameConfig
	 * @see MECommonCallback
	 * @see MEResult
	 * */
	public void init(Activity activity, MEFrameConfig config, MECommonCallback callback) {
		MELog.i(TAG, "V1.1.9 @2016-03-22 by Robin");
		if (hasInited)
			return;
		initCallback = callback;
		// A null callback could not receive a failure result, so it is reported by throwing
		// instead.
		if (callback == null) {
			throw new NullPointerException(
					"MECommonCallback can not be null when init MEGameProxy");
		}
		// A missing activity or config reports code -2 through the callback and leaves MEFrameVar
		// untouched.
		if (activity == null || config == null) {
			MEResult result = new MEResult(-2, "All the init params can not be null");
			initCallback(result);
			return;
		}

		MEDevice.initStaticInfo(activity);
		this.mApplicationContext = activity.getApplicationContext();
		// 加载资源文件
		loadAssetProperties(activity);
		
		// An adChannelId from the packaged properties file wins over the config's advertiser id.
		// If both are empty, mAdvertiseId keeps its earlier value.
		if (!MEUtils.isNullOrEmpty(mProperties.getProperty("adChannelId"))) {
			MEFrameVar.mAdvertiseId = mProperties.getProperty("adChannelId");
		} else if(!MEUtils.isNullOrEmpty(config.getmAdvertiseId())){
			MEFrameVar.mAdvertiseId = config.getmAdvertiseId();
		}
		// 设置变量信息
		MEFrameVar.mConfig = config;
		MEFrameVar.mChannel = config.getmChannel();
		MEFrameVar.mServer = config.getmServer();
		MEFrameVar.mGameVersion = config.getmGameVersion();
		MEFrameVar.enableDebug = config.ismIsDebug();
		MEFrameVar.mGameId = config.getmGameId();
		MEFrameVar.mOrientation = config.getmOrientation();
		MEFrameVar.mSignKey = config.getmSignKey();
		MEFrameVar.mBundle = config.getmChannelBundle();
		MEFrameVar.mEngineType = config.getmEngineType();
		// When MEXSdkConfig holds a config, its channel and bundle replace the ones just copied
		// from MEFrameConfig. Every other field still comes from config.
		if (MEXSdkConfig.getInstance().getmConfig() != null) {
			MEXSdkConfig.Config xSdkConfig = MEXSdkConfig.getInstance().getmConfig();
			MEFrameVar.mChannel = MEFrameChannel.getChannel(xSdkConfig.getChannel());
			MEFrameVar.mBundle = xSdkConfig.getChannelbundle();
		}
		
		
		// The check runs on MEFrameVar after the override, so the channel it validates is the one
		// whose classes are loaded.
		if (checkInitParams()) {
			MELog.d(TAG, "Init MEGameProxy Channel = " + MEFrameVar.mChannel.name
							 + ", Server = "           + MEFrameVar.mServer.getName()
							 + ", enableDebug = "      + MEFrameVar.enableDebug 
							 + ", GameId = "           + MEFrameVar.mGameId
							 + ", Orientation = "      + MEFrameVar.mOrientation.getOrientation());

			MELog.i(TAG, "Init MEGameProxy successed!");
			if(config.getmServer() == MEEnumHub.MEServer.TEST){
				METoast.showMessage(activity, "SDK is running in test mode.");
			}
			// Chooses the production or beta addresses from MEFrameVar.mServer, which was set
			// above.
			MEFrameServerConfig.instance().updateProductLocation();
			MEDataCenter.getInstance().init(activity.getApplicationContext(), 50, 10000);
			MEDataCenter.getInstance().logActive();	
			// The channel classes are loaded last, after the environment and addresses are in
			// place.
			initInterfaces();
		} else {
			// Uses the same -2 code as the null-argument case, so only the message tells the two
			// failures apart.
			MEResult result = new MEResult(-2, "Params is illegal");
			initCallback(result);
		}
	} 

	/**
	 * Passes null as the second argument and does nothing when no init callback has been stored.
	 */
	public void initCallback(MEResult result) {
		if (initCallback != null) {
			initCallback.onResult(result, null);
		}
	}
	
	public void invitationCallback(MEResult result) {
		if (checkInvitationCallback != null) {
			checkInvitationCallback.onResult(result, null);
		}
	}

	/** 加载META-INF下面的配置文件 **/
	private void loadAssetProperties(Context cxt) {
		// A fresh Properties object is made even when the file is absent, so mProperties is never
		// null afterwards and lookups return null instead of throwing.
		mProperties = new Properties();
		String file = "/META-INF/atme_info_file.properties";
		// The file is read from the classpath, not from Android assets. A missing resource is
		// skipped without opening a stream, and a read error is printed, leaving the properties
		// empty or partly loaded.
		URL fileURL = getClass().getResource(file);
		if (fileURL != null) {
			try (InputStream in = getClass().getResourceAsStream(file)) {
				mProperties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化接口 <br/>
	 * Initial interface
	 */
	private void initInterfaces() {
		// The channel's interfaces array is read by index in a fixed order: activity stub, user
		// manager, charger, exiter, analytics, extra class.
		if (MEFrameVar.mChannel != null) {
			Class<?> clazz[] = new Class<?>[6];
			String[] array = MEFrameVar.mChannel.interfaces;
			// If the class named in slot 0, 3 or 4 is not found, a built-in class takes its place;
			// slots 1 and 2 stay null instead.
			try {
				clazz[0] = Class.forName(array[0]);
			} catch (ClassNotFoundException e) {
				clazz[0] = MEActivityStubBase.class;
				e.printStackTrace();
			}
			try {
				clazz[1] = Class.forName(array[1]);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			try {
				clazz[2] = Class.forName(array[2]);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			try {
				clazz[3] = Class.forName(array[3]);
			} catch (ClassNotFoundException e) {
				clazz[3] = MEFrameExiterEmpty.class;
				e.printStackTrace();
			}
			try {
				clazz[4] = Class.forName(array[4]);
			} catch (ClassNotFoundException e) {
				clazz[4] = MEAnalyticsDebug.class;
				e.printStackTrace();
			}
			// This slot catches any Exception, so an array with no sixth entry also falls back to
			// MEExtraClass here.
			try {
				clazz[5] = Class.forName(array[5]);
			} catch (Exception e) {
				clazz[5] = MEExtraClass.class;
				e.printStackTrace();
			}
			// Every instance is created in one try block, so a failing constructor or cast stops
			// the ones after it, and this order decides which slots are already set when that
			// happens.
			try {
				setActivityStub((MEActivityStub) clazz[0].newInstance());
				// A channel missing its user manager or charger class leaves only that slot empty.
				setUserManager(clazz[1] == null ? null : (MEUserManager) clazz[1].newInstance());
				setCharger(clazz[2] == null ? null : (MECharger) clazz[2].newInstance());
				setAnalyticsStub((MEAnalytics) clazz[4].newInstance());
				setExiter((MEExiter) clazz[3].newInstance());
				setExtraClass((MEExtraClass) clazz[5].newInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 检查初始化参数是否都已经设置 <br/>
	 * Check for initial parameters is set
	 * 
	 * @return true if set allParams:MEFrameVar Properties
	 * @see MEFrameVar
	 */
	private boolean checkInitParams() {
		// A channel without interface classes (UnKNOWN, FACEBOOK) has none for initInterfaces.
		return !(MEFrameVar.mChannel == null || MEFrameVar.mChannel.interfaces.length == 0
				|| MEFrameUtils.isNullOrEmpty(MEFrameVar.mGameId)
				|| MEFrameVar.mOrientation == null 
				|| MEFrameUtils.isNullOrEmpty(MEFrameVar.mSignKey)||MEFrameVar.analyChannel == null);
	}

	/**
	 * 登录操作 <br/>
	 * Login operate
	 * 
	 * @param activity
	 *            UI Activity
	 * @param param
	 *            <b>Bundle</b>
	 * @see MEGameInterface
	 */
	@Override
	public void login(final Activity activity, final Bundle param) {
		// The call is posted to the UI thread, so login returns before the channel's login
		// actually runs.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MELog.d(TAG, "MEGameProxy login");
				getUserManager().login(activity, param);
			}
		});
	}
	
	/**
	 * 登出操作，不是所有渠道都支持 <br/>
	 * 
	 * Logout operate,Not all Channels support
	 * 
	 * @param activity
	 *            UI Activity
	 * @param param
	 *            No parameter to pass
	 */
	@Override
	public void logout(final Activity activity, final Bundle param){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MELog.d(TAG, "MEGameProxy logout");
				getUserManager().logout(activity, param);
			}
			
		});
	}

	/**
	 * 切换账号（游戏渠道不一定支持切换账号） <br/>
	 * changeAccount to another account
	 * 
	 * @param context
	 *            UI Activity
	 * @param param
	 *            <b>Bundle</b> No parameter need to pass
	 * @see isSupportChangeAccount
	 */
	@Override
	public void changeAccount(final Activity context, final Bundle param) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MELog.d(TAG, "MEGameProxy changeAccount");
				getUserManager().changeAccount(context, param);
			}
		});
	}

	/**
	 * 渠道用户中心（游戏渠道不一定支持） <br/>
	 * 
	 * @param activity
	 *            UI Activity
	 * @param param
	 *            No parameter to pass
	 * @see isHasUserCenter
	 */
	@Override
	public void userCenter(final Activity activity, final Bundle param) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MELog.d(TAG, "MEGameProxy userCenter");
				getUserManager().userCenter(activity, param);
			}
		});
	}

	/**
	 * 设置用户登录后回调监听（渠道提供用户登录功能大多需要此接口） <br/>
	 * Set Callback for callback after user login(Not All
	 * Channels support,Offten Use This api Together With Login)
	 * 
	 * @param activity
	 * @param listener
	 */
	@Override
	public void setUserListener(final Activity activity,
			final MEUserListener listener) {
		// Unlike login, this calls the user manager directly on the caller's thread.
		getUserManager().setUserListener(activity, listener);
	}

	/**
	 * 查询渠道是否有自定义的用户中心UI <br/>
	 * Ask for whether channel has UserCenterUI Installed
	 * 
	 * @return <b>boolean</b> <b>true</b> if has, otherwise return <b>false</b>
	 */
	@Override
	public boolean isHasUserCenter() {
		return getUserManager().isHasUserCenter();
	}

	/**
	 * 查询渠道是否支持切换帐号 <br/>
	 * Ask for whether the channel support changeAccount function
	 * 
	 * @return <b>boolean</b> <b>true</b> if has, otherwise return <b>false</b>
	 */
	@Override
	public boolean isSupportChangeAccount(Activity context, Bundle param) {
		// The activity and bundle are not passed on; the user manager answers without them.
		return getUserManager().isSupportChangeAccount();
	}

	/**
	 * 提交角色信息，并保存到当前用户<br/>
	 * Submit role info
	 */
	@Override
	public void submitExtendData(Activity activity, Bundle bundle) {
		// A null bundle throws here, before anything is stored.
		MELog.d(TAG, "MEGameProxy submitExtendData bundle = " + bundle.toString());
		//存储玩家信息
		try {
			// An exception while saving the role fields is swallowed, so the channel and
			// MEDataCenter still receive the bundle.
			MEFrameVar.mUser.setUserInfo(bundle.getString("roleName"), bundle.getString("roleId"), bundle.getString("roleLevel"), bundle.getString("zoneId"), bundle.getString("zoneName"));
		} catch (Exception e) {
		}
		// A bundle whose isUpgrade is exactly "true" skips the channel submission but is still
		// posted to MEDataCenter. Any other value, including an absent one, goes to both.
		if (!"true".equals(bundle.getString("isUpgrade")))
			getUserManager().submitExtendData(activity, bundle);
		MEDataCenter.getInstance().postRoleInfo(bundle);	
	}

	/**
	 * 初始化服务器信息
	 */
	@Override
	public void initServer(final Activity context, String serverId,String serverName, final MEDelegate.CommonResult callback) {
		MELog.i(TAG, "MEGameProxy initServer serverId = " + serverId + ", serverName = " + serverName);
		// Passes straight to MEFrameCore; nothing is stored on this object.
		MEFrameCore.instance().initServer(context, serverId, serverName, callback);
	}
	
	@Override
	public void use(final Activity context, String goodsId, String goodsName,
			int goldAmount) {
		MELog.i(TAG, "MEGameProxy use goodsId = " + goodsId + ", goodsName = " + goodsName + ", goldAmount = " + goldAmount);
		// goldAmount is sent as its decimal string, so 100 becomes "100".
		MEFrameCore.instance().use( goodsId, goodsName, String.valueOf(goldAmount));
	}

	/**
	 * 供游戏方调用其他接口前获取用户信息<br/>
	 * User get userInfo
	 * 
	 * @return MEFrameUser
	 */
	@Override
	public MEFrameUser getUser() {
		return MEFrameVar.mUser;
	}

	@Override
	public void payUnFixed(Context context, String orderId, String itemName, String itemId, int itemPrice, int defaultCount,  String callBackInfo,final MEPayCallBack paycallback) {
	}

	@Override
	public void payFixed(Context context, String orderId, String itemName,String itemId, int amount, int count,String callBackInfo, final MEPayCallBack paycallback) {

		MELog.i(TAG, "MEGameProxy payFixed orderId = " + orderId + ", itemName = "
				+ itemName + ", itemId = " + itemId + ", amount = "
				+ amount + ", count = " + count + ", callBackInfo = " + callBackInfo);
		// The notify address depends on the current environment and channel, both taken from
		// MEFrameVar.
		String callBackUrl = MEFrameServerConfig.getCallbackURL(MEFrameVar.mChannel);
		// amount is in fen, hundredths of a yuan: an amount of 600 gives MEMoney worth 6 yuan.
		final MEPayParam param = new MEPayParam(MEMoney.createFromRMBFen(new BigDecimal(amount)), orderId, callBackInfo,callBackUrl, itemId, itemName, count, 0, paycallback);

		// 检查用户信息
		if (!MEUtils.isNullOrEmpty(MEFrameVar.mUser.uid) 
				&& !MEUtils.isNullOrEmpty(MEFrameVar.mServiceId)
				&& !MEUtils.isNullOrEmpty(MEFrameVar.mServiceName)) {
			// Reached only when uid, server id and server name are all non-empty. An empty
			// callBackInfo then fails with -2000 without contacting the server.
			if (MEUtils.isNullOrEmpty(callBackInfo)) {
				// 回调参数不能为空
				MEResult result = new MEResult(-2000, "订单信息有误");
				paycallback.onPay(result);
			} else {
				// Touches outside do not dismiss the spinner; only the order reply does.
				final ProgressDialog spinner = new ProgressDialog(context);
				spinner.setCanceledOnTouchOutside(false);
				spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spinner.setMessage("loading...");
				spinner.show();
				
				// The charger first turns the pay parameters into the channel's form. The raw fen
				// amount, the callback info and the sign key go with the order request.
				MEFrameCore.instance().getOrder(MEFrameVar.mChannel, getCharger().getChannelPayParams(param),
					itemId, amount, param.getCallbackInfo(), MEFrameVar.mSignKey,
					new MEDelegate.CommonResult() {
						@Override
						public void onComplete(MEResult ret, Bundle info) {
							if(null != spinner && spinner.isShowing()){
								spinner.dismiss();
							}
							
							// The server's order id replaces the one the game passed in, and any
							// channelRet string is attached for the channel pay call.
							String orderId = info.getString("orderid");
							param.setOrderId(orderId);
							String otherInfo = info.getString("channelRet");
							if (otherInfo != null) {
								param.setOtherInfo(otherInfo);
							}
							// On success the channel payment opens on the UI thread, which
							// requires context to be an Activity. Otherwise the server's result
							// goes straight to the game.
							if (ret.isOK() || paycallback == null) {
								((Activity)context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// 调起渠道支付
										getCharger().payFixed(context, param);
									}
								});
							} else {
								paycallback.onPay(ret);
							}
						}
					});
			}
		} else {
			// 配置用户信息异常
			MEResult result = new MEResult(-2000, "没有配置用户ID或服务器ID");
			// Uses the same -2000 code as the empty callBackInfo case; only the message tells them
			// apart.
			paycallback.onPay(result);
		}
	}

	@Override
	public void exit(final Context activity, final Bundle bundle, final MEExitCallback callback) {
		((Activity)activity).runOnUiThread(new Runnable() {
			public void run() {
				MELog.i(TAG, "MEGameProxy exit");
				// The exiter is the channel's own class, or MEFrameExiterEmpty when that class was
				// not found.
				getExiter().exit(activity, callback);
			}
		});
	}
	
	@Override
	public void checkInvitation(final Activity activity, Bundle bundle ,MECommonCallback callback) {
		// Stored before the screen starts, so the later result can reach it through
		// invitationCallback.
		checkInvitationCallback = callback;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				MELog.i(TAG, "MEGameProxy checkInvitation");
				Intent intent = new Intent(activity,MEFrameActivity.class);
				// The code extra tells MEFrameActivity which request this is; the two
				// getGameConfig methods differ only in this value.
				intent.putExtra("code", MEFrameConst.CHECK_INVITATION);
				activity.startActivity(intent);
			}
		});
	}

	public void getGameConfig_1th(final Activity activity, Bundle bundle) {
		// The calling activity is saved in MEFrameVar before the screen starts.
		MEFrameVar.mGameActivity = activity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				MELog.i(TAG, "MEGameProxy getGameConfig_1th");
				Intent intent = new Intent(activity,MEFrameActivity.class);
				intent.putExtra("code", MEFrameConst.GET_GAME_CONFIG_1);
				activity.startActivity(intent);
			}
		});
	}	

	public void getGameConfig_2th(final Activity activity, Bundle bundle) {
		MEFrameVar.mGameActivity = activity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				MELog.i(TAG, "MEGameProxy getGameConfig_2th");
				Intent intent = new Intent(activity,MEFrameActivity.class);
				intent.putExtra("code", MEFrameConst.GET_GAME_CONFIG_2);
				activity.startActivity(intent);
			}
		});
	}


	/**
	 * Only the two portrait values count; any other orientation, including null, gives false.
	 */
	public boolean isPortrait(){
		if(MEFrameVar.mOrientation == MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT 
				|| MEFrameVar.mOrientation == MEEnumHub.MEOrientation.ORIENTATION_SENSOR_PORTRAIT ){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 查询渠道是否支持登出账号操作 <br/>
	 * 
	 * Ask for whether channel support logout function
	 * 
	 * @return true if has, otherwise return <b>false</b>
     */
	@Override
	public boolean isSupportLogout(Activity context, Bundle param) {
		return getUserManager().isSupportLogout(context, param);
	}

	/**
	 * 查询渠道是否有更多游戏按钮<br/>
	 * 
	 * Ask for whether channel need to show moreGame button
	 * 
	 * @return <b>boolean</b> <b>true</b> if has, otherwise return <b>false</b>
	 */
	public boolean isNeedShowMoreGame(Activity context) {
		boolean result = false;
		try {
			// Any exception from the extra class, including one thrown because it is null, is
			// swallowed and yields false.
			result = getExtraClass().isNeedShowMoreGame(context);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 更多游戏按钮<br/>
	 * 
	 * Show moreGame button
	 * 
	 */
	public void showMoreGame(Activity context) {
		try {
			// Failures are ignored, so a channel without this feature shows nothing.
			getExtraClass().showMoreGame(context);
		} catch (Exception e) {
		}
	}
}
