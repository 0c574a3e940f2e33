/*
 * Runs the SDK's PayManager calls for init, login, account switch, logout, user center, forum,
 * payment and exit, and reports each result to Unity as a JSON string. Methods are invoked from
 * the activity's handler; their callbacks build JSON and send it with UnitySendMessage to the
 * method names listed in the class comment. Static state ties the steps together: isInitSDK gates
 * login, uid remembers the last user to flag account changes, mActivity keeps the activity from
 * the last login call for later calls, and handler is fetched lazily from the activity. Init must
 * succeed before login proceeds; a login attempted earlier triggers a delayed re-init rather than
 * a login.
 */
package com.peltarex.unity3d.game;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.android.splus.sdk.apiinterface.FuctionManager;
import com.android.splus.sdk.apiinterface.InitCallBack;
import com.android.splus.sdk.apiinterface.LoginCallBack;
import com.android.splus.sdk.apiinterface.LogoutCallBack;
import com.android.splus.sdk.apiinterface.No3ExitLinstenter;
import com.android.splus.sdk.apiinterface.PayManager;
import com.android.splus.sdk.apiinterface.RechargeBean;
import com.android.splus.sdk.apiinterface.RechargeCallBack;
import com.android.splus.sdk.apiinterface.SDKLog;
import com.android.splus.sdk.apiinterface.UserAccount;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调给 Unity 的方法名: "on_login_success","on_logout","on_init_success","on_resume"
 * "on_pause","on_login_failed","on_init_failed","on_pay_success"
 * "on_pay_failed","on_get_pay_order_id","on_exit_click",
 */
public class SplusUnitySDKMethod {
    /**
     * Set true only when initSuccess reports code 6001; every other init outcome, and the start of
     * each new init, leaves it false.
     */
    private static boolean isInitSDK = false;
    private static String TAG = "SplusUnitySDKMethod";
    /**
     * Cached copy of the activity's static handler, so messages posted here go through the same
     * dispatch switch.
     */
    static Handler handler = null;
    static int loginCount = 0;
    /**
     * User id from the previous successful login; it is compared with the next login to decide
     * whether the account changed. It is static, so it survives across logins for the life of the
     * process.
     */
    private static String uid = ""; // 平台登陆账号ID
    /**
     * Assigned only in _splusLogin; _on_ShowMoreGame and the floating button use it, so until a
     * login call it stays null.
     */
    static Activity mActivity = null;
    boolean isbool = false;

    /**
     * Resolves the handler on first use, which also requires SplusUnityPlayerActivity to be
     * loaded.
     */
    public static Handler getHandler() {
        if(handler ==null){
            handler =SplusUnityPlayerActivity.getHandler();
        }
        return handler;
    }

    /**
     * 初始化，orient 为 1 时按横屏初始化，否则按竖屏
     */
    public static void _splusInit(Activity activity,int gameId,String appKey,int orient) {
        // Cleared first so a login arriving while this init is pending is deferred instead of
        // calling the SDK early.
        isInitSDK = false;
        // The int parameter is reused for the Configuration constant: 1 becomes
        // ORIENTATION_LANDSCAPE and any other value ORIENTATION_PORTRAIT. The activity always
        // passes 1.
        orient = orient == 1 ? (Configuration.ORIENTATION_LANDSCAPE)
                : (Configuration.ORIENTATION_PORTRAIT);

        SDKLog.d(TAG, "_splusInit");

        PayManager.getInstance().init(activity,gameId,
                appKey,new InitCallBack() {
                    @Override
                    public void initSuccess(int code, JSONObject apkverJson) {

                        SDKLog.d(TAG, "initSuccess:code" + code);

                        // Feature flags are sent to Unity on every init callback, before the
                        // success code is checked.
                        _functionSDK();

                        // Only 6001 counts as success; any other code delivered here sends no init
                        // message to Unity and login stays blocked.
                        if (6001 == code) {
                            isInitSDK = true;
                            Log.d(TAG, "SDLActivity.onActiveSuccess");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("code", String.valueOf(6001));
                                jsonObject.put("msg",
                                        "Successfully initialized");
                                jsonObject.put("sysType", "2");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Unity receives for example {"code":"6001","msg":"Successfully
                            // initialized","sysType":"2"}.
                            UnitySendMessage("on_init_success",jsonObject.toString());
                        }
                    }

                    @Override
                    public void initFaile(int code, String msg) {
                        isInitSDK = false;

                        _functionSDK();

                        SDKLog.d(TAG, "initFaile:code" + code);
                        String message = "";
                        // Unknown codes share the same text as 6004 and 6005, but the raw code is
                        // always echoed in the JSON so Unity can tell them apart.
                        switch (code) {
                            case 6002:
                                message = "Initialization failed";
                                break;
                            case 6005:
                                message = "Initialization of the exception";
                                break;
                            case 6003:
                                message = "Initialization cancelled";
                                break;
                            case 6004:
                                message = "Initialization of the exception";
                                break;
                            default:
                                message = "Initialization of the exception";
                                break;
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", String.valueOf(code));
                            jsonObject.put("msg", message);
                            jsonObject.put("sysType", "2");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UnitySendMessage("on_init_failed", jsonObject.toString());
                        SDKLog.d(TAG, "initFaile :code = " + code + "   message:" + message);
                    }
                }, true, orient);


    }

    /**
     * The target object is always the name from getGameName, so a Unity method with the matching
     * name must exist on that object or the message is not received.
     */
    public static void UnitySendMessage(String methodName, String msg) {
        UnityPlayer.UnitySendMessage(
                SplusUnityPlayerActivity.getGameName(),
                methodName, msg);
    }

    /**
     * 平台账号登录，未初始化时延迟重新初始化；结果通过 on_login_success / on_login_failed 回调给 Unity
     */
    public static void _splusLogin(Activity activity) {
        SDKLog.d(TAG, "isInitSDK :  " + isInitSDK);
        mActivity = activity;
        // Login runs only after a confirmed init.
        if (isInitSDK) {
            SDKLog.d(TAG, "_splusLogin");
            PayManager.getInstance().login(activity, loginCallBack);
        } else {
            // Queues a fresh init after 500 ms using the stored game id and key. The login itself
            // is not re-posted, so Unity has to call login again after on_init_success.
            getHandler().sendEmptyMessageDelayed(SplusUnityPlayerActivity.ACTIVATE_SPLUS, 500);
        }

    }

    /**
     * Shared by login and account switch, so both produce the same on_login_success payload and
     * account-change detection.
     */
    static LoginCallBack loginCallBack = new LoginCallBack() {
        @Override
        public void loginSuccess(UserAccount account) {
            SDKLog.d(TAG, "--------------------------isFlag :loginSuccess ");
            // A null account sends nothing to Unity, so the caller gets no success or failure
            // message.
            if (null != account) {
                String p_uid = account.getPartner_Uid();
                String p_uname = account.getPartnerUserName();
                String mUid = account.getUserUid();
                String sign = account.getSign();
                String timeTamp = account.getTimestamp();
                String channelId = account.getChannelId();
                String channelLable = account.getChannelLable();
                // First login with an empty uid gives false; logging in again as the same id gives
                // false; after uid "A", a login as "B" gives true. loginCount is only logged.
                boolean changed = true;
                loginCount++;
                if (null != uid && !"".equals(uid)) {
                    if (uid.equals(mUid)) {
                        changed = false;
                    } else if (!uid.equals(mUid)) {
                        changed = true;
                    }
                } else {
                    changed = false;
                }
                SDKLog.d(TAG, "SDLActivity.changed:" + changed + "   num:"
                        + loginCount + "  uid: = " + uid + "  mUid:" + mUid);
                // uid is updated after the comparison, so the next login compares against this
                // user.
                uid = mUid;
                SDKLog.d(TAG, "SDLActivity.onLoginSuccess---------------start p_uid:"
                        + p_uid + " uid:" + mUid + " p_uname = " + p_uname + "  changed:" + changed);
                JSONObject mJsonObject = new JSONObject();
                try {

                    mJsonObject.put("ischangeAccount", String.valueOf(changed));
                    mJsonObject.put("p_uid", p_uid);
                    // Only p_uname is replaced with an empty string; org.json drops a key whose
                    // value is null, so other missing account fields are simply absent from the
                    // payload.
                    if (null == p_uname) {
                        p_uname = "";
                    }
                    mJsonObject.put("p_uname", p_uname);
                    mJsonObject.put("uid", mUid);
                    mJsonObject.put("sign", sign);
                    mJsonObject.put("timestamp", timeTamp);
                    mJsonObject.put("channelId", channelId);
                    mJsonObject.put("channelLable", channelLable);
                    mJsonObject.put("sysType", "2");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 创建浮标
                PayManager.getInstance().creatFloatButton(mActivity, false, 0, 0f);

                UnitySendMessage("on_login_success",
                        mJsonObject.toString());
            }
        }

        @Override
        public void loginFaile(int code, String errorMsg) {

            // 8005 is reported to Unity as on_logout instead of a login failure.
            if (8005 == code) {
                SDKLog.d(TAG, "--------------------------SPLUS_LOGIN_LOGOUT" + code);
                UnitySendMessage("on_logout", "ok");
            } else {
                SDKLog.d(TAG, "--------------------------isFlag :loginFaile code" + code);
                String message = "";
                // As with init, unlisted codes reuse the exception text while the real code is
                // kept in the payload.
                switch (code) {
                    case 8002:
                        message = "Login failed";
                        break;
                    case 8004:
                        message = "Login of the exception";
                        break;
                    case 8003:
                        message = "Login cancelled";
                        break;
                    default:
                        message = "Login of the exception";
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", String.valueOf(code));
                    jsonObject.put("msg", message);
                    jsonObject.put("sysType", "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SDKLog.d(TAG, jsonObject.toString());

                UnitySendMessage("on_login_failed", jsonObject.toString());
            }
        }

    };

    /**
     * 进入用户中心
     */
    public static void _enterUser(Activity activity) {
        // Logging out from inside the user center reaches Unity as on_logout, the same message
        // that _logout sends.
        PayManager.getInstance().enterUserCenter(activity, new LogoutCallBack() {
            public void logoutCallBack() {
                UnitySendMessage("on_logout", "ok");
            }
        });
    }

    /**
     * 进入bbs
     */
    public static void _enterBBS(Activity activity) {
        PayManager.getInstance().enterBBS(activity);
    }

    /**
     * 平台账号登出，成功后回调 on_logout
     */

    public static void _logout(Activity activity) {
        PayManager.getInstance().logout(activity, new LogoutCallBack() {
            public void logoutCallBack() {
                UnitySendMessage("on_logout", "ok");
            }
        });
    }

    /*
     * 执行完该方法后,会调用退出后的回调函数
	 */
    public static void _exitGame(Activity activity) {
        SDKLog.d(TAG, "public static void _exitGame(Activity activity)");
        PayManager.getInstance().exitSDK(new No3ExitLinstenter() {
            @Override
            public void exitCallBack(boolean is3Exit, String exit) {
                SDKLog.d(TAG, "_exitGame is3Exit = " + is3Exit);

                // When is3Exit is true, nothing is sent and the SDK's own exit flow handles
                // quitting; otherwise Unity receives on_exit_click and must quit the game itself.
                if (!is3Exit) {
                    UnitySendMessage("on_exit_click", "ok");
                }
            }
        });
    }

    /**
     * 切换账号
     *
     */
    public static void _switchAccountSDK(Activity activity) {
        // Reuses loginCallBack, so a switch to a different user arrives as on_login_success with
        // ischangeAccount "true".
        PayManager.getInstance().switchAccountSDK(activity,loginCallBack);
    }

    public static void _recharge(Activity activity, RechargeBean rechargeBean) {
        // Three callbacks can reach Unity for one payment: the order id, then success or failure.
        PayManager.getInstance().rechargeByQuota(activity, rechargeBean,
                new RechargeCallBack() {
                    @Override
                    public void rechargeSuccess(UserAccount account) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The success payload is fixed at code 1001; nothing from the returned
                            // account is passed on.
                            jsonObject.put("code", String.valueOf(1001));
                            jsonObject.put("msg", "pay successed");
                            jsonObject.put("sysType", "2");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SDKLog.d(TAG, jsonObject.toString());
                        UnitySendMessage("on_pay_success", jsonObject.toString());
                    }

                    @Override
                    public void rechargeFaile(int code, String msgs) {
                        String msg = "";
                        // 1002 and 1003 get their own text; any other code is labelled as an
                        // exception, with the code kept in the JSON.
                        switch (code) {
                            case 1002:
                                msg = "pay failed";
                                break;
                            case 1003:
                                msg = "pay cancelled";
                                break;
                            default:
                                msg = "pay of the exception";
                                break;

                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", String.valueOf(code));
                            jsonObject.put("msg", msg);
                            jsonObject.put("sysType", "2");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SDKLog.d(TAG, jsonObject.toString());
                        UnitySendMessage("on_pay_failed", jsonObject.toString());
                    }

                    public void rechargeOrderId(String orderId) {
                        SDKLog.d(TAG, "orderId=" + orderId);
                        // The order id is forwarded as a raw string, not wrapped in JSON like the
                        // other payloads.
                        UnitySendMessage("on_get_pay_order_id", orderId);
                    }
                });
    }

    /**
     *  功能状态
     */
    public static void  _functionSDK(){
        FuctionManager fuctionManager = PayManager.getInstance().getFuctionManager();
        // Without a FuctionManager, on_init_sdk is not sent at all.
        if(fuctionManager!=null){
            JSONObject jsonObject = new JSONObject();
            try {
                // The flags are stored as JSON booleans, unlike the other payloads in this class,
                // which store all values as strings.
                jsonObject.put("isEnterUserCenter", fuctionManager.isEnterUserCenter());
                jsonObject.put("isEnterBBS", fuctionManager.isEnterBBS());
                jsonObject.put("isExitGame", fuctionManager.isExitGame());
                jsonObject.put("isLogout", fuctionManager.isLogout());
                jsonObject.put("isSwitchAccount", fuctionManager.isSwitchAccount());
                jsonObject.put("isShareSdk", fuctionManager.isShareSdk());
                jsonObject.put("isMoreGame", fuctionManager.isMoreGame());
                jsonObject.put("sysType", "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SDKLog.d(TAG,jsonObject.toString());
            UnitySendMessage("on_init_sdk",jsonObject.toString());
        }

    }

    /**
     *      显示更多的游戏
     */
    public static void _on_ShowMoreGame (){
        SDKLog.d(TAG, "_on_ShowMoreGame");

        // Uses the activity saved by the last login call, not the one passed to the activity's
        // handler.
        PayManager.getInstance().showMoreGame(mActivity);
    }


    public static void _on_Resume() {
        System.out
                .println(" onResume :on_resume START");
        // The payload is a fixed string, not JSON.
        UnitySendMessage("on_resume", "on_resume");
        System.out.println("onResume :on_resume END");
    }

    public static void _on_Pause() {
        System.out.println("on_pause :on_pause STATE");
        UnitySendMessage("on_pause", "on_pause");
        System.out.println("on_pause :on_pause END");

    }


    /**
     * 通知 SDK 销毁
     */
    public static void _on_Exit_OnDestory() {
        System.out.println(" _on_Exit_OnDestory :_on_Exit_OnDestory START");
        // Tears down the SDK with the activity saved in its onCreate, as no login may have run.
        PayManager.getInstance().onDestroy(SplusUnityPlayerActivity.splusActivity);
        System.out.println("_on_Exit_OnDestory :_on_Exit_OnDestory END");
    }

}
