/*
 * Client for the framework's HTTP endpoints: order creation, login, game config, invitation codes,
 * order lookup and ad start-up. Each call builds a Bundle of parameters, usually adding shared
 * device and game fields through addCommonInfo, or through addCommonInfoWithPrivate when user and
 * role data are needed. It then signs the bundle, posts it with MEHttpClient and turns the reply
 * into an MEResult plus an info Bundle for the caller's delegate. All ids, the sign key, the user
 * and the channel come from MEFrameVar, which must be filled first; initServer sets the server id
 * and name that later order requests send.
 */
package cn.qualemex.framework.sdk;

import android.content.Context;
import android.os.Bundle;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.net.MEDataJson;
import cn.qualemex.common.net.MEHttpClient;
import cn.qualemex.common.net.MEResponseJson;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.debug.MEDataCenter;
import cn.qualemex.framework.model.MEFrameChannel;
import cn.qualemex.framework.utils.MEFrameDevice;
import cn.qualemex.framework.utils.MEFrameUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MEFrameCore {
	/**
	 * A failed initAd is retried at most this many times, RETRY_DELAY milliseconds apart.
	 */
	private final static int MAX_RETRY_TIME = 5;
	private final static int RETRY_DELAY = 3000;
	private static final String INIT_AD = "initAd";

	private static MEFrameCore uniqueInstance = null;

	private MEFrameCore() {
	}

	/**
	 * Created lazily on the first call and reused after that.
	 */
	public static MEFrameCore instance() {
		if (uniqueInstance == null)
			uniqueInstance = new MEFrameCore();
		return uniqueInstance;
	}

	/**
	 * Counts failed attempts per request name; only INIT_AD is stored here.
	 */
	private HashMap<String, Integer> reTryMap = new HashMap<String, Integer>();

	/**
	 * Sends zone, the channel parameter (an empty string for null), the amount as the text of
	 * the int amount, the goods id and payExt, plus common and user fields. The reply is handled on the
	 * HTTP callback, not on the caller's thread.
	 */
	public void getOrder(MEFrameChannel channel, String channelParam, String goodsId, int amount, String payExt,
			String privateInfo, final MEDelegate.CommonResult delegate) {

		final Bundle bundle = new Bundle();
		bundle.putString("zone", MEFrameVar.mServiceId);
		bundle.putString("channelParam", channelParam == null ? "" : channelParam);
		bundle.putString("amount", String.valueOf(amount));
		bundle.putString("goodsId", goodsId);
		bundle.putString("payExt", payExt);
		addCommonInfoWithPrivate(MEGameProxy.getInstance().mApplicationContext, bundle);
		// The sign is put in last, so it is computed over every field above.
		bundle.putString("sign", MEFrameUtils.genGetOrderSign(bundle, MEFrameVar.mSignKey));
		new MEHttpClient().postAsync(MEFrameServerConfig.frameGetOrderUrl, bundle, new MEDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(MEResponseJson data) {
				MEDataJson json = new MEDataJson().init(data.bodyString(), true);

				Bundle info = new Bundle();
				MEResult result;
				// On success info carries orderid and channelRet; on failure the server message is
				// wrapped in an MEResult with code -2000 and info stays empty.
				if (json.isOK()) {
					result = MEResult.SUCCESS;
					info.putString("orderid", json.getString("orderid"));
					info.putString("channelRet", json.getString("channelRet"));
				} else {
					result = new MEResult(-2000, json.getResult().getMsg());
				}

				// With a null delegate the reply is dropped.
				if (delegate != null) {
					delegate.onComplete(result, info);
				}
			}
		});

	}

	/**
	 * Sends one field "data" holding the JSON text from getLoginSuccString, with a sign that is
	 * the MD5 of that text followed by MEFrameVar.mSignKey. getLoginSuccString clears loginData,
	 * so the caller's bundle comes back holding common info instead of its own values.
	 */
	public void login(Bundle loginData, final MEDelegate.CommonResult delegate) {

		Bundle bundle = new Bundle();

		String loginString = getLoginSuccString(loginData);
		bundle.putString("data", loginString);

		bundle.putString("sign", MEUtils.md5(loginString + MEFrameVar.mSignKey));

		new MEHttpClient().postAsync(MEFrameServerConfig.frameLoginUrl, bundle, new MEDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(MEResponseJson data) {

				MEDataJson json = new MEDataJson().init(data.bodyString(), true);

				Bundle info = new Bundle();

				// uid, name and token are added only on success; the server's result is passed on
				// either way.
				if (json.isOK()) {
					info.putString("uid", json.getString("uid"));
					info.putString("name", json.getString("name"));
					info.putString("token", json.getString("token"));
				}

				if (delegate != null) {
					delegate.onComplete(json.getResult(), info);
				}
			}
		});
	}

	/**
	 * Stores the server id and name in MEFrameVar before MEDataCenter.initServer runs, then
	 * reports success at once on the calling thread; delegate is called without a null check.
	 */
	public void initServer(Context cxt, String serviceId, String serviceName, MEDelegate.CommonResult delegate) {
		MEFrameVar.mServiceId = serviceId;
		MEFrameVar.mServiceName = serviceName;

		MEDataCenter.getInstance().initServer();

		delegate.onComplete(MEResult.SUCCESS);
	}

	/**
	 * Sends common info only. A non-OK reply raises the INIT_AD count and, while it is at most 5,
	 * schedules another initAd after 3000 ms. Trace: failures one to five store counts 1 to 5 and
	 * each schedules a retry; the sixth stores 6 and stops. An OK reply does nothing.
	 */
	public void initAd(final Context cxt, final String uid) {
		Bundle bundle = new Bundle();
		addCommonInfo(cxt, bundle);

		new MEHttpClient().getAsync(MEFrameServerConfig.initAdUrl, null, bundle, new MEDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(MEResponseJson res) {
				MEDataJson json = new MEDataJson().init(res.bodyString(), true);
				if (!json.isOK()) {
					int reTryTime = 1;
					// With no stored count, the first failure counts as 1.
					if (reTryMap.containsKey(INIT_AD) && reTryMap.get(INIT_AD) != null) {
						reTryTime = reTryMap.get(INIT_AD) + 1;
					}

					reTryMap.put(INIT_AD, reTryTime);
					if (reTryTime <= MAX_RETRY_TIME) {
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								// The one-shot timer's thread ends with this retry.
								timer.cancel();
								initAd(cxt, uid);
							}
						}, RETRY_DELAY);
					}
				}
			}
		});
	}

	/**
	 * Passes the goods id, name and gold amount to MEDataCenter; no request is sent from here.
	 */
	public void use(String goodsId, String goodsName, String goldAmount) {
		Bundle info = new Bundle();
		info.putString("goodsId", goodsId);
		info.putString("goodsName", goodsName);
		info.putString("goldAmount", goldAmount);
		MEDataCenter.getInstance().use(info);
	}

	/**
	 * Filled from the "url" field by a successful getGameConfig(delegate); stays empty until then.
	 */
	public static String getInviteCodeUrl = "";

	/**
	 * Reads MEFrameVar.mUser and mChannel directly, so both must be set. On success info holds
	 * "needCode" from the reply.
	 */
	public void getGameConfig(final MEDelegate.CommonResult delegate) {
		Bundle bundle = new Bundle();
		bundle.putString("game", MEFrameVar.mGameId);
		bundle.putString("adChannelId", MEFrameVar.mAdvertiseId);

		bundle.putString("uid", MEFrameVar.mUser.uid);
		bundle.putString("platform", MEFrameVar.mChannel.name);
		String sign = MEUtils.genSign(bundle, "SIGN_KEY_PLACEHOLDER");
		bundle.putString("sign", sign);
		new MEHttpClient().postAsync(MEFrameServerConfig.getGameConfigUrl, bundle, new MEDelegate.HttpRequestDelegate() {
			public void onComplete(MEResponseJson res) {
				MEDataJson json = new MEDataJson().init(res.bodyString(), true);
				Bundle info = new Bundle();
				if (json.isOK()) {
					getInviteCodeUrl = json.getString("url");
					info.putString("needCode", json.getString("needCode"));
				}
				if (delegate != null)
					delegate.onComplete(json.getResult(), info);
			}
		});
	}

	/**
	 * Sends common info, game, ad channel, user and platform with the code as "cardNum"; the
	 * delegate gets the server result and an empty info Bundle.
	 */
	public void checkInvicationCode(String code, final MEDelegate.CommonResult delegate) {
		Bundle bundle = new Bundle();
		addCommonInfo(MEGameProxy.getInstance().mApplicationContext, bundle);
		bundle.putString("game", MEFrameVar.mGameId);
		bundle.putString("adChannelId", MEFrameVar.mAdvertiseId);

		bundle.putString("uid", MEFrameVar.mUser.uid);
		bundle.putString("platform", MEFrameVar.mChannel.name);
		bundle.putString("cardNum", code);
		String sign = MEUtils.genSign(bundle, "SIGN_KEY_PLACEHOLDER");
		bundle.putString("sign", sign);

		new MEHttpClient().postAsync(MEFrameServerConfig.checkInvicationCodeUrl, bundle, new MEDelegate.HttpRequestDelegate() {
			public void onComplete(MEResponseJson res) {
				MEDataJson json = new MEDataJson().init(res.bodyString(), true);
				Bundle info = new Bundle();
				json.isOK();
				if (delegate != null)
					delegate.onComplete(json.getResult(), info);
			}
		});
	}

	/**
	 * Sends ckey with game, ad channel, common and user fields, signed with MEFrameVar.mSignKey;
	 * on success info "data" holds the reply's info object as JSON text.
	 */
	public void getGameConfig(final Context context, String ckey, final MEDelegate.CommonResult delegate) {
		final Bundle bundle = new Bundle();
		bundle.putString("ckey", ckey);
		bundle.putString("game", MEFrameVar.mGameId);
		bundle.putString("adChannelId", MEFrameVar.mAdvertiseId);
		addCommonInfoWithPrivate(context, bundle);
		bundle.putString("sign", MEUtils.genSign(bundle, MEFrameVar.mSignKey));

		new MEHttpClient().postAsync(MEFrameServerConfig.gameConfigUrl, bundle, new MEDelegate.HttpRequestDelegate() {
			public void onComplete(MEResponseJson res) {

				MEDataJson json = new MEDataJson().init(res.bodyString(), true);
				Bundle info = new Bundle();

				if (json.isOK()) {
					info.putString("data", json.infoJO().toString());
				}

				if (delegate != null)
					delegate.onComplete(json.getResult(), info);
			}
		});

	}

	/**
	 * Looks up cpOrder and, on success, sets IS_ORDER_SUCCESS true only when status is "1"; a
	 * missing status defaults to "0" and gives false. On failure the flag is absent from info.
	 */
	public void queryOrder(Context context, String cpOrder, final MEDelegate.CommonResult delegate) {

		final Bundle bundle = new Bundle();
		bundle.putString("orderId", cpOrder);
		bundle.putString("game", MEFrameVar.mGameId);
		addCommonInfoWithPrivate(context, bundle);
		bundle.putString("sign", MEUtils.genSign(bundle, MEFrameVar.mSignKey));

		new MEHttpClient().postAsync(MEFrameServerConfig.queryOrderUrl, bundle, new MEDelegate.HttpRequestDelegate() {
			public void onComplete(MEResponseJson res) {

				MEDataJson json = new MEDataJson().init(res.bodyString(), true);
				Bundle info = new Bundle();

				if (json.isOK()) {

					String status = json.getString("status", "0");

					if ("1".equals(status)) {
						info.putBoolean(MEFrameConst.IS_ORDER_SUCCESS, true);

					} else {
						info.putBoolean(MEFrameConst.IS_ORDER_SUCCESS, false);
					}

				}

				if (delegate != null)
					delegate.onComplete(json.getResult(), info);
			}
		});

	}

	/**
	 * Writes the same keys on each call, replacing earlier values in the bundle. time is read at
	 * call time, so signing must come after this. MEFrameVar.mChannel must be non-null.
	 */
	public static void addCommonInfo(Context context, Bundle bundle) {
		bundle.putString("game", MEFrameVar.mGameId);
		bundle.putString("time", MEFrameUtils.timestamp());
		bundle.putString("adId", MEFrameVar.mAdvertiseId);
		bundle.putString("platform", MEFrameVar.mChannel.name);
		bundle.putString("ip", MEFrameDevice.getIPAddress(true));
		bundle.putString("apiVersion", "1.0");
		bundle.putString("deviceId", MEFrameDevice.getOpenUDID(null));
		bundle.putString("deviceType", "1");

		bundle.putString("deviceModel", MEFrameDevice.getDeviceModel());
		bundle.putString("macAdress", MEFrameDevice.getMACAddress(null));

		bundle.putString("osVersion", MEFrameDevice.getDeviceVersion());

		bundle.putString("sdkVersion", "1.1.9");

		bundle.putString("gameVersion", MEFrameDevice.getGameVersion(null));
		bundle.putString("appVersion", MEFrameVar.mGameVersion);
		bundle.putString("bundleId", MEFrameDevice.getGamePkgName(null));
		bundle.putString("wifiSsid", MEFrameDevice.getWifiSSID(context));
		bundle.putString("is_debug", MEFrameVar.enableDebug ? "1" : "0");
		bundle.putString("imei", MEFrameDevice.getLocalDeviceId(context));
	}

	/**
	 * Adds user, server and role fields after the common ones; MEFrameVar.mUser must be set.
	 */
	public static void addCommonInfoWithPrivate(Context context, Bundle bundle) {
		addCommonInfo(context, bundle);
		bundle.putString("uid", MEFrameVar.mUser.uid);
		bundle.putString("serverId", MEFrameVar.mServiceId);
		bundle.putString("serverName", MEFrameVar.mServiceName);

		bundle.putString("roleId", MEFrameVar.mUser.roleId);
		bundle.putString("roleName", MEFrameVar.mUser.roleName);
		bundle.putString("roleLevel", MEFrameVar.mUser.roleLevel);
	}

	/**
	 * Builds an object with "channelParam" plus every common-info key. channelParam is JSON text
	 * inside a string, not a nested object. Example: loginData {token:"abc"} gives
	 * "channelParam":"{\"token\":\"abc\"}" next to game, time and the other common fields.
	 */
	public String getLoginSuccString(Bundle loginData) {
		JSONObject json = new JSONObject();

		try {
			JSONObject channelParamJO = new JSONObject();

			if (loginData != null) {
				for (String key : loginData.keySet()) {
					channelParamJO.put(key, loginData.get(key));
				}
			}
			json.put("channelParam", channelParamJO.toString());

			// the incoming bundle is reused to collect the common info
			if (loginData == null) {
				loginData = new Bundle();
			}
			// Cleared only after channelParam is built, so the login values survive in that string
			// while the bundle is emptied.
			loginData.clear();
			addCommonInfo(MEGameProxy.getInstance().mApplicationContext, loginData);

			for (String key : loginData.keySet()) {
				json.put(key, loginData.get(key));
			}

		} catch (JSONException e) {
			// On failure the object built so far is still returned as text.
			e.printStackTrace();
		}
		return json.toString();
	}
}
