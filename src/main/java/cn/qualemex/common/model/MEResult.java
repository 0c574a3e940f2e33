/*
 * Pairs an integer status code with a message. Predefined constants cover success, generic and
 * network failures, and login and charge outcomes, and jsonFormat serializes a code and message
 * into an errno/errmsg JSON string.
 */
package cn.qualemex.common.model;

import android.os.Bundle;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MEResult {

    /**
     * Only code 1000 counts as success in isOK; every other predefined code is negative.
     */
    public static final MEResult SUCCESS = new MEResult(1000, "Success");
    public static final MEResult UNKNOWN = new MEResult(-1, "Unknown Error");
    /**
     * Same code and message as UNKNOWN, but a separate instance.
     */
    public static final MEResult DEFAULT = new MEResult(-1, "Unknown Error");
    public static final MEResult PARAM_ERROR = new MEResult(-2, "Params is illegal");
    public static final MEResult DATA_INVAILD = new MEResult(-3, "网络连接失败，请检查网络连接(数据格式非法)");
    public static final MEResult INIT_FAILED = new MEResult(-9, "Init SDK failed");
    public static final MEResult NOT_INIT = new MEResult(-8, "SDK has not been inited");
    public static final MEResult UNKNOWN_HOST = new MEResult(-4, "网络连接失败，请检查网络连接");
    public static final MEResult NET_IO_ERR = new MEResult(-5, "网络连接失败，请检查网络连接");
    public static final MEResult NET_COMMON_ERR = new MEResult(-6, "网络连接失败，请检查网络连接");
    public static final MEResult NET_TIMEOUT = new MEResult(-7, "网络操作超时，请检查网络连接");

    public static final MEResult LOGIN_FAILED = new MEResult(-2003, "登录失败");
    public static final MEResult LOGIN_RESULT_UNCLEAR = new MEResult(-2006, "登录结果未知");
    public static final MEResult CHARGE_FAILED = new MEResult(-2000, "充值失败");

    public static final MEResult LOGIN_CANCEL = new MEResult(-2004, "取消登录");
    public static final MEResult LOGIN_IN_PROGRESS = new MEResult(-2005, "登录进行中");
    public static final MEResult CHARGE_CANCEL = new MEResult(-2001, "用户取消了充值操作");
    public static final MEResult CHARGE_IN_PROGRESS = new MEResult(-2002, "充值结果未返回，到账可能有延迟");

    /**
     * The constants are shared and can be changed through the setters, so a change affects every
     * holder; copy into a new MEResult before editing, as MEDataJson does.
     */
    private int code = -1;
    private String msg = "";

    public MEResult(int code, String msg) {
        setInfo(code, msg);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Checks the code only; the message plays no part.
     */
    public boolean isOK() {
        return 1000 == code;
    }

    public static String jsonFormat(MEResult result) {
        return jsonFormat(result.getCode(), result.getMsg());
    }

    public static String jsonFormat(int code, String msg) {
        Bundle errorMsg = new Bundle();

        errorMsg.putInt("errno", code);
        errorMsg.putString("errmsg", msg);

        JSONObject json = new JSONObject();
        Set<String> keys = errorMsg.keySet();
        // Copies each Bundle entry into the JSONObject; a failing put is ignored and that key is
        // left out.
        for (String key : keys) {
            try {
                json.put(key, errorMsg.get(key));
            } catch (JSONException e) {
            }
        }
        // For code -2 and msg "Params is illegal" this yields {"errno":-2,"errmsg":"Params is
        // illegal"}, though key order is not guaranteed.
        return json.toString();
    }

}
