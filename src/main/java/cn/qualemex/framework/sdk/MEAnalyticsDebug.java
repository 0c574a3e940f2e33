/*
 * MEAnalytics implementation that sends no data anywhere: each lifecycle, event, payment, task and
 * role callback only writes one debug line through MELog. This makes the order of analytics calls
 * visible in the log without a real analytics service.
 */
package cn.qualemex.framework.sdk;

import android.content.Context;
import android.os.Bundle;

import cn.qualemex.common.debug.MELog;
import cn.qualemex.common.interfaces.MEAnalytics;

import java.util.Hashtable;

import org.json.JSONObject;

public class MEAnalyticsDebug implements MEAnalytics {

	/**
	 * Log tag is the class's simple name; it is protected and not final, so subclasses can replace
	 * it.
	 */
	protected static String TAG = MEAnalyticsDebug.class.getSimpleName();

	@Override
	public void onCreate(Context cxt) {
		LogD("onCreate called!");
	}

	/**
	 * Every other method writes through this one, so changing it redirects all of this class's
	 * output.
	 */
	@Override
	public void LogD(String message) {
		MELog.d(TAG, message);
	}

	/**
	 * 记录错误
	 * 
	 * @param curID
	 *            事件ID
	 * @param curMsg
	 *            错误描述
	 */
	@Override
	public void logError(String curID, String curMsg) {
		LogD("logError with id:" + curID + " and msg:" + curMsg + " called!");
	}

	/**
	 * 设置账号信息
	 */
	@Override
	public void setAccount(JSONObject account) {
		// Calls toString on the argument, so a null account throws NullPointerException; the same
		// holds for onPay, onUse, onReward and the charge callbacks.
		LogD("setAccount with:" + account.toString() + " called!");
	}

	@Override
	public void onResume(Context cxt) {
		LogD("onResume called!");
	}

	@Override
	public void onPause(Context cxt) {
		LogD("onPause called!");
	}

	@Override
	public void onPay(JSONObject param) {
		LogD("onPay with:" + param.toString() + " called!");
	}

	@Override
	public void onUse(JSONObject param) {
		LogD("onUse with:" + param.toString() + " called!");
	}

	@Override
	public void onReward(JSONObject param) {
		LogD("onUse with:" + param.toString() + " called!");
	}

	/**
	 * 任务开始
	 * 
	 * @param taskId
	 *            任务ID
	 */
	@Override
	public void startTask(String taskId) {
		LogD("startTask with:" + taskId + " called!");
	}

	/**
	 * 任务结束
	 * 
	 * @param taskId
	 *            任务ID
	 */
	@Override
	public void finishTask(String taskId) {
		LogD("finishTask with:" + taskId + " called!");
	}

	/**
	 * 任务失败
	 * 
	 * @param taskId
	 *            任务ID
	 */
	@Override
	public void failTask(String taskId, String infos) {
		// Only taskId is logged; infos is not written.
		LogD("failTask with:" + taskId + " called!");
	}

	/**
	 * The three shorter overloads fill the missing arguments with null and delegate to the
	 * four-argument form.
	 */
	@Override
	public void logEvent(String curID) {
		logEvent(curID, null, null);
	}

	@Override
	public void logEvent(String curID, String value) {
		logEvent(curID, value, null);
	}

	@Override
	public void logEvent(String curID, Hashtable<String, String> paramMap) {
		logEvent(curID, null, paramMap);
	}

	@Override
	public void logEvent(String curId, String value, Hashtable<String, String> paramMap) {
		// When a map is given it is printed and value is left out; otherwise value is printed, as
		// "null" when absent. Example: logEvent("lv", "3") logs "logEvent with:lv and 3 called!".
		if (paramMap != null) {
			LogD("logEvent with:" + curId + " and " + paramMap.toString() + " called!");
		} else {
			LogD("logEvent with:" + curId + " and " + value + " called!");
		}
	}

	@Override
	public void onChargeRequest(JSONObject param) {
		LogD("onChargeRequest with:" + param.toString() + " called!");
	}

	@Override
	public void onChargeSuccess(JSONObject param) {
		LogD("onChargeSuccess with:" + param.toString() + " called!");
	}

	@Override
	public void onChargeFail(JSONObject param) {
		LogD("onChargeFail with:" + param.toString() + " called!");
	}

	@Override
	public void enterGame(Context cxt, Bundle info) {
		LogD("enterGame called!");
	}

	@Override
	public void createRole(Context cxt, Bundle bundle) {
		LogD("createRole called!");
	}

	@Override
	public void levelUp(String roleLevel) {
		LogD("levelUp called!");
	}
}
