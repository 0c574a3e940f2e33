/*
 * Records analytics events in a local database and uploads them in batches to
 * MEFrameServerConfig.logUrl on a Timer. Each public event method builds a Bundle from a "func"
 * name, optional caller data and shared game, user and device fields. It flattens that Bundle into
 * a URL-encoded query string and stores the string as a DCBean. startPost runs postData
 * repeatedly: postData reads up to mMaxCountOnce records, posts them as a JSON array, and deletes
 * them only when the reply is OK. Otherwise it resends the same batch on the next run. init must
 * come first, because both logging and uploading use the stored Context.
 */
package cn.qualemex.framework.debug;

import android.content.Context;
import android.os.Bundle;

import cn.qualemex.common.debug.MELog;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.net.MEDataJson;
import cn.qualemex.common.net.MEHttpClient;
import cn.qualemex.common.net.MEResponseJson;
import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.model.DCBean;
import cn.qualemex.framework.sdk.MEFrameServerConfig;
import cn.qualemex.framework.sdk.MEFrameVar;
import cn.qualemex.framework.sdk.MEGameProxy;
import cn.qualemex.framework.storage.MEDBDataCenter;
import cn.qualemex.framework.utils.MEFrameDevice;
import cn.qualemex.framework.utils.MEFrameUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * One shared instance comes from getInstance; the upload state fields are written by the timer
 * task and by the HTTP callback.
 */
public class MEDataCenter {
	private static MEDataCenter instance;
	private Context mContext;
	// 单次上传最大条数
	private int mMaxCountOnce = 10;
	// 上传间隔
	private int mDuration = 10 * 1000;
	// 上传状态
	private volatile boolean mIsUploading = false;
	// 上次是否上传成功
	private boolean mIsLastSuccess = true;
	// 上一次的bean
	private DCBean[] mBeanList;

	private Timer mTimer;

	private static final String TAG = MEDataCenter.class.getSimpleName();

	public static MEDataCenter getInstance() {
		if (instance == null) {
			instance = new MEDataCenter();
		}
		return instance;
	}

	private MEDataCenter() {

	}

	public void init(Context context) {
		mContext = context;
		if (mContext == null) {
			throw new NullPointerException("Context can not be null");
		}
	}

	// 可自定义每次最大上传条数、间隔时间(ms)
	public void init(Context context, int maxCountOnce, int duration) {
		// Non-positive counts and durations under 1000 ms keep the defaults: init(ctx, 0, 500)
		// leaves 10 records every 10000 ms, while init(ctx, 20, 5000) uses 20 and 5000.
		mMaxCountOnce = maxCountOnce <= 0 ? mMaxCountOnce : maxCountOnce;
		mDuration = duration < 1000 ? mDuration : duration;
		// The Context is stored before startPost, so the first run, which fires at once, passes
		// checkHasInited.
		init(context);
		startPost();
	}

	/**
	 * 开始上传
	 */
	public void startPost() {

		// A cancelled Timer cannot be scheduled again, so any earlier timer is cancelled and a new
		// one is made; calling startPost twice still leaves only one upload task running.
		stopPost();
		mTimer = new Timer();
		// Delay 0 runs the first upload immediately, then one every mDuration ms on the Timer's
		// background thread.
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				postData();
			}
		}, 0, mDuration);

	}

	/**
	 * 停止上传
	 */
	public void stopPost() {
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	/**
	 * 上传数据
	 */
	private void postData() {
		checkHasInited();
		// 如果没有在上传
		if (!mIsUploading) {
			// 上次上传成功则获取最新记录，否则重传上一次的记录
			if (mIsLastSuccess) {
				// A new batch is read only on the first run or after a successful one; after a
				// failure mBeanList still holds the earlier records, and they are sent again
				// unchanged.
				mBeanList = MEDBDataCenter.queryRecent(
						MEDBHelper.getInstance(mContext), mMaxCountOnce);
			}
			// With nothing stored, no request is made and mIsUploading stays false, so the next
			// tick queries again.
			if (mBeanList == null || mBeanList.length == 0) {
				return;
			}
			// This is set before the asynchronous post, so later ticks skip postData until
			// onComplete clears it.
			mIsUploading = true;
			// 拼接操作
			JSONArray array = new JSONArray();
			for (DCBean bean : mBeanList) {
				array.put(bean.getInfo());
			}
			Bundle bundle = new Bundle();
			// The whole batch goes in one "data" field whose value is a JSON array of each bean's
			// info string.
			bundle.putString("data", array.toString());
			MEHttpClient httpClient = new MEHttpClient();
			httpClient.postAsync(MEFrameServerConfig.logUrl, bundle,
					new MEDelegate.HttpRequestDelegate() {

						@Override
						public void onComplete(MEResponseJson response) {
							// 成功后从数据库删除已上传的记录
							MEDataJson result = new MEDataJson().init(
									response.bodyString(), false);
							if (result.isOK()) {
								mIsLastSuccess = true;
								// This deletes exactly the beans that were sent; records added
								// during the upload stay for the next batch.
								MEDBDataCenter.delete(
										MEDBHelper.getInstance(mContext),
										mBeanList);
							} else {
								mIsLastSuccess = false;
							}
							// Cleared last, so a tick cannot read a new batch before the sent
							// one is deleted.
							mIsUploading = false;

						}
					});
		}
	}

	/**
	 * 检查是否进行了初始化操作
	 */
	private void checkHasInited() {
		if (mContext == null) {
			throw new RuntimeException("MEDBDataCenter has not been inited,Context is null");
		}
	}

	/**
	 * 对外暴露的接口
	 * 
	 */
	public void onResume() {
		// Event methods only store a record, and the timer uploads it later; init must already
		// have set mContext.
		Bundle bundle = new Bundle();
		bundle.putString("func", "onResume");
		addCommonInfo(bundle);
		String timestamp = MEUtils.timestamp();
		DCBean bean = new DCBean(timestamp, getBundleString(bundle));
		MEDBDataCenter.add(MEDBHelper.getInstance(mContext), bean);
	}

	/**
	 * 对外暴露的接口
	 * 
	 */
	public void onPause() {
		Bundle bundle = new Bundle();
		bundle.putString("func", "onPause");
		addCommonInfo(bundle);
		String timestamp = MEUtils.timestamp();
		DCBean bean = new DCBean(timestamp, getBundleString(bundle));
		MEDBDataCenter.add(MEDBHelper.getInstance(mContext), bean);
	}

	/**
	 * 对外暴露的接口
	 * 
	 */
	public void logActive() {
		Bundle bundle = new Bundle();
		bundle.putString("func", "logActive");
		addCommonInfo(bundle);
		String timestamp = MEUtils.timestamp();
		DCBean bean = new DCBean(timestamp, getBundleString(bundle));
		MEDBDataCenter.add(MEDBHelper.getInstance(mContext), bean);
	}
	
	/**
	 * 对外暴露的接口
	 * 
	 */
	public void initServer() {
		Bundle bundle = new Bundle();
		bundle.putString("func", "initServer");
		addCommonInfo(bundle);
		String timestamp = MEUtils.timestamp();
		DCBean bean = new DCBean(timestamp, getBundleString(bundle));
		MEDBDataCenter.add(MEDBHelper.getInstance(mContext), bean);
	}

	/**
	 * 对外暴露的接口
	 * 
	 * @param roleInfo
	 *            此参数将一同被上报至统计中心
	 */
	public void postRoleInfo(Bundle roleInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("func", "postRoleInfo");
		// Caller keys are added after "func" and before the common fields, so a caller "func"
		// replaces the event name and a caller "uid" is replaced by addCommonInfo.
		bundle.putAll(roleInfo);
		addCommonInfo(bundle);
		String timestamp = MEUtils.timestamp();
		DCBean bean = new DCBean(timestamp, getBundleString(bundle));
		MEDBDataCenter.add(MEDBHelper.getInstance(mContext), bean);
	}

	/**
	 * 对外暴露的接口 使用红包 使用金币 使用道具
	 * 
	 * @param useInfo
	 */
	public void use(Bundle useInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("func", "use");
		bundle.putAll(useInfo);
		addCommonInfo(bundle);
		String timestamp = MEUtils.timestamp();
		DCBean bean = new DCBean(timestamp, getBundleString(bundle));
		MEDBDataCenter.add(MEDBHelper.getInstance(mContext), bean);
	}

	/**
	 * 对外暴露的接口 打开页面时触发
	 * 
	 * @param info
	 */
	public void popWindowOnShow(Bundle info) {
		Bundle bundle = new Bundle();
		bundle.putString("func", "popWindowOnShow");
		bundle.putAll(info);
		addCommonInfo(bundle);
		String timestamp = MEUtils.timestamp();
		DCBean bean = new DCBean(timestamp, getBundleString(bundle));
		MEDBDataCenter.add(MEDBHelper.getInstance(mContext), bean);
	}

	/**
	 * 对外暴露的接口 关闭页面时触发
	 * 
	 */
	public void popWindowOnClose(Bundle info) {
		Bundle bundle = new Bundle();
		bundle.putString("func", "popWindowOnClose");
		bundle.putAll(info);
		addCommonInfo(bundle);
		String timestamp = MEUtils.timestamp();
		DCBean bean = new DCBean(timestamp, getBundleString(bundle));
		MEDBDataCenter.add(MEDBHelper.getInstance(mContext), bean);
	}

	/**
	 * 对外暴露的接口
	 * 
	 * @param info
	 * 点击页面按钮时触发
	 */
	public void popWindowOnButton(Bundle info) {
		Bundle bundle = new Bundle();
		bundle.putString("func", "popWindowOnButton");
		bundle.putAll(info);
		addCommonInfo(bundle);
		String timestamp = MEUtils.timestamp();
		DCBean bean = new DCBean(timestamp, getBundleString(bundle));
		MEDBDataCenter.add(MEDBHelper.getInstance(mContext), bean);
	}

	/**
	 * 请求参数拼接成urlParams
	 * 
	 * @param bundle
	 * @return the format like func=xxx&key1=value1&key2=value2
	 */
	private static String getBundleString(Bundle bundle) {
		// An empty bundle gives an empty string; the event methods always add "func" and the
		// common fields, so they never reach this path.
		if (bundle == null || bundle.isEmpty() || bundle.size() == 0) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		// 单独处理func
		try {
			// "func" is written first so every record starts with it whatever the Bundle key
			// order. It is then removed so the loop does not repeat it, which also changes the
			// bundle passed in.
			buffer.append("func").append("=")
					.append(URLEncoder.encode(String.valueOf(bundle.get("func")), "UTF-8"))
					.append("&");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		bundle.remove("func");

		for (String keyString : bundle.keySet()) {
			try {
				// A non-String caller value such as an int is written as its text; null values
				// become empty strings.
				Object value = bundle.get(keyString);
				buffer.append(keyString).append("=");
				buffer.append(URLEncoder.encode(value == null ? "" : String.valueOf(value),
						"UTF-8")).append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// Each pair ends with "&", so the last character is dropped: "func=use&game=g1&" becomes
		// "func=use&game=g1".
		String result = buffer.substring(0, buffer.length() - 1);
		MELog.d(TAG, result);
		return result;
	}

	/**
	 * 添加公共数据
	 * 
	 * @param bundle
	 */
	private static void addCommonInfo(Bundle bundle) {
		// The same fields are added to every event, so MEFrameVar, its mUser and its mChannel must
		// be set before anything is logged. This timestamp is taken separately from the DCBean
		// timestamp the caller creates.
		bundle.putString("game", MEFrameVar.mGameId);
		bundle.putString("serverId", MEFrameVar.mServiceId);
		bundle.putString("serverName", MEFrameVar.mServiceName);
		bundle.putString("timestamp", MEFrameUtils.timestamp());
		bundle.putString("uid", MEFrameVar.mUser.uid);
		bundle.putString("uname", MEFrameVar.mUser.uName);
		bundle.putString("sdk_platform", "Android");
		bundle.putString("adChannelId", MEFrameVar.mAdvertiseId);
		bundle.putString("platform", MEFrameVar.mChannel.name);
		bundle.putString("ip", MEFrameDevice.getIPAddress(true));
		bundle.putString("deviceId", MEFrameDevice.getOpenUDID(null));
		bundle.putString("deviceType", "1");
		bundle.putString("deviceModel", MEFrameDevice.getDeviceModel());
		bundle.putString("macAdress", MEFrameDevice.getMACAddress(null));
		bundle.putString("osVersion", MEFrameDevice.getDeviceVersion());
		bundle.putString("sdkVersion", "1.1.9");
		bundle.putString("gameVersion", MEFrameDevice.getGameVersion(null));
		bundle.putString("bundleId", MEFrameDevice.getGamePkgName(null));
		bundle.putString("wifiSsid",MEFrameDevice.getWifiSSID(MEGameProxy.getInstance().mApplicationContext));
		bundle.putString("imei", MEFrameDevice.getLocalDeviceId(MEGameProxy.getInstance().mApplicationContext));
	}

}
