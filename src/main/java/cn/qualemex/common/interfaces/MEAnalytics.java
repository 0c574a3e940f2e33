/*
 * A channel's analytics service, created by MEGameProxy for its analytics slot.
 */
package cn.qualemex.common.interfaces;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Hashtable;

public interface MEAnalytics {
    void onCreate(Context context);

    void LogD(String message);

    void logError(String id, String msg);

    void setAccount(JSONObject account);

    void onResume(Context context);

    void onPause(Context context);

    void onPay(JSONObject param);

    void onUse(JSONObject param);

    void onReward(JSONObject param);

    void startTask(String taskId);

    void finishTask(String taskId);

    void failTask(String taskId, String infos);

    void logEvent(String id);

    void logEvent(String id, String value);

    void logEvent(String id, Hashtable<String, String> paramMap);

    void logEvent(String id, String value, Hashtable<String, String> paramMap);

    void onChargeRequest(JSONObject param);

    void onChargeSuccess(JSONObject param);

    void onChargeFail(JSONObject param);

    void enterGame(Context context, Bundle info);

    void createRole(Context context, Bundle info);

    void levelUp(String roleLevel);
}
