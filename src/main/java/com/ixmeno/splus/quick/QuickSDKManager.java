/*
 * Connects the Unity game to QuickSDK for login, logout, account switching, role reporting,
 * payment, exit and lifecycle calls. One shared instance holds the activity given to init, and
 * every call goes through that activity, so init must run first. Public calls post their SDK work
 * to the UI thread. The notifiers registered in initQkNotifiers carry results back, either to
 * Unity through UnitySendMessage or to the activity's login-verification and login-failure
 * methods. The static mIsSwitchAccount flag links switchAccount to the logout callback, which then
 * starts a new login.
 */
package com.ixmeno.splus.quick;

import android.content.Intent;
import android.util.Log;

import cn.qualemex.common.utils.MEUtils;

import com.ixmeno.splus.SGameUnityPlayerActivity;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickSDKManager {
    
    private final static String LOG_TAG = "QuickSDKManager";

    /**
     * Created on the first instance() call and reused afterwards.
     */
    private static QuickSDKManager mInstance = null;

    private SGameUnityPlayerActivity mMainActivity = null;

    private static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY"; 
    private static final String PRODUCT_CODE = "YOUR_PRODUCT_CODE";

    /**
     * Set by switchAccount, cleared by logout, and read by the logout notifier to decide whether a
     * successful logout should start a new login.
     */
    private static boolean mIsSwitchAccount = false;

    public static QuickSDKManager instance() {
        if (mInstance == null) {
            mInstance = new QuickSDKManager();
        }

        return mInstance;
    }

    /**
     * Notifiers are registered before Sdk init, so the init result already has a receiver when the
     * SDK reports it. onCreate then follows, matching the activity's creation.
     */
    public void init(SGameUnityPlayerActivity activity) {
        this.mMainActivity = activity;

        this.initQkNotifiers();

        Sdk.getInstance().init(mMainActivity, PRODUCT_CODE, PRODUCT_KEY);
        Sdk.getInstance().onCreate(this.mMainActivity);
        
        Log.d(LOG_TAG, "QuickSDKManager init called");
    }

    public void login() {
        // Posting to the Android UI thread lets callers, such as Unity scripts, call this method
        // from any thread.
        mMainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                User.getInstance().login(mMainActivity);
                Log.d(LOG_TAG, "QuickSDKManager login called");
            }

        });
    }

    public void logout() {
        mMainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Clearing the flag keeps an ordinary logout from logging in again, even if an
                // earlier switch left the flag set.
                mIsSwitchAccount = false;
                User.getInstance().logout(mMainActivity);
                Log.d(LOG_TAG, "QuickSDKManager logout called");
            }

        });
    }

    public void switchAccount() {
        mMainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Logout first; the logout callback logs in again
                mIsSwitchAccount = true;
                User.getInstance().logout(mMainActivity);
                Log.d(LOG_TAG, "QuickSDKManager switchAccount called");
            }

        });
    }

    /**
     * stats selects the report: "1" is a server selection or game login, "2" is role creation and
     * is the only value that passes true, and "3" is a level-up. Any other value, including null,
     * builds the role info but sends nothing.
     */
    public void setGameRoleInfo(final String serverId,
            final String serverName, final String roleId, final String roleName,
            final String level, final String stats) {
        mMainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Current server time = local time shifted by the offset measured at login
                String localTime = MEUtils.timestamp();
                // Both login timestamps must be decimal integers that fit in an int, or parseInt
                // throws inside the posted task. Example: server 1000, local-at-login 990, local
                // now 1050 gives 1050 + 1000 - 990 = 1060.
                int serverTimestamp = Integer
                        .parseInt(SGameUnityPlayerActivity.mLoginServerTimestamp);
                int localTimestamp = Integer
                        .parseInt(SGameUnityPlayerActivity.mLoginLocalTimestamp);
                int currTimestamp = Integer.parseInt(localTime)
                        + serverTimestamp - localTimestamp;
                String currTimestampStr = currTimestamp + "";

                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(serverId); // 角色所在的服ID
                gameRoleInfo.setServerName(serverName);
                gameRoleInfo.setGameRoleName(roleName); // 角色名
                gameRoleInfo.setGameRoleID(roleId); // 角色ID
                gameRoleInfo.setGameBalance(""); // 角色游戏币余额
                gameRoleInfo.setVipLevel(""); // 当前角色的VIP等级
                gameRoleInfo.setGameUserLevel(level); // 游戏内玩家等级
                gameRoleInfo.setPartyName(""); // 当前角色所在帮派，如果没有帮派传空字符串
                // Every report, not only role creation, sends the current server-adjusted time as
                // the creation time.
                gameRoleInfo.setRoleCreateTime(currTimestampStr); // 角色创建时间

                gameRoleInfo.setPartyId("");
                gameRoleInfo.setGameRoleGender("");
                gameRoleInfo.setGameRolePower("");
                gameRoleInfo.setPartyRoleId("");
                gameRoleInfo.setPartyRoleName("");

                gameRoleInfo.setProfessionId("");
                gameRoleInfo.setProfession("");
                gameRoleInfo.setFriendlist(""); // 用户好友列表

                // The string literal is on the left of equals, so a null stats cannot throw here
                // and simply matches no branch.
                if ("2".equals(stats)) {
                    // 调用setGameRoleInfo设置角色信息为创建角色成功
                    User.getInstance().setGameRoleInfo(mMainActivity,
                            gameRoleInfo, true);
                } else if ("1".equals(stats)) {
                    // 调用setGameRoleInfo设置角色信息为游戏内选服或登录游戏
                    User.getInstance().setGameRoleInfo(mMainActivity,
                            gameRoleInfo, false);
                } else if ("3".equals(stats)) {
                    // 调用setGameRoleInfo设置角色信息为角色升级
                    User.getInstance().setGameRoleInfo(mMainActivity,
                            gameRoleInfo, false);
                }

                Log.d(LOG_TAG, "QuickSDKManager setGameRoleInfo called");
            }

        });
    }

    /**
     * Builds the role and the order from the caller's values and starts the SDK payment on the UI
     * thread. The result comes back later through the PayNotifier.
     */
    public void pay(final String cpOrderID, final String serverId,
            final String serverName, final String goodsId,
            final String goodsName, final int goodsCount,
            final double goodsAmount, final String roleId,
            final String roleName, final String roleLevel) {
        mMainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(serverId); // 角色所在的服ID
                gameRoleInfo.setServerName(serverName);
                gameRoleInfo.setGameRoleName(roleName); // 角色名
                gameRoleInfo.setGameRoleID(roleId); // 角色ID
                gameRoleInfo.setGameUserLevel(roleLevel); // 游戏内玩家等级
                gameRoleInfo.setVipLevel(""); // 当前角色的VIP等级
                gameRoleInfo.setGameBalance(""); // 角色游戏币余额
                gameRoleInfo.setPartyName(""); // 当前角色所在帮派，如果没有帮派传空字符串

                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setCpOrderID(cpOrderID);
                orderInfo.setGoodsName(goodsName);
                orderInfo.setCount(goodsCount);
                orderInfo.setAmount(goodsAmount);
                orderInfo.setGoodsID(goodsId);
                // The game's order id is sent twice, as the order id and as the extras field.
                orderInfo.setExtrasParams(cpOrderID); // 游戏扩展字段

                Payment.getInstance().pay(mMainActivity, orderInfo,
                        gameRoleInfo);

                Log.d(LOG_TAG, "QuickSDKManager pay called");
            }

        });
    }

    /**
     * If the SDK shows its own exit dialog, Sdk.exit runs and its ExitNotifier ends the process on
     * success. Otherwise Unity receives on_exit_click and handles the exit prompt itself.
     */
    public void exit() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 是否显示退出弹框
                if(QuickSDK.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(mMainActivity);
                    Log.d(LOG_TAG, "QuickSDKManager exit called");
                } else {
                    UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(),
                            "on_exit_click", "");
                    Log.d(LOG_TAG, "QuickSDKManager no third part exit. Unity on_exit_click called.");
                }
            }
        });
    }

    public void showToolBar(boolean show) {
        // 103: show float button, 104: hide float button
        if (show) {
            // Checking support first makes the call do nothing on channels without the float
            // button. Unlike the other calls, this runs on the caller's thread.
            if (Extend.getInstance()
                    .isFunctionSupported(103)) {
                Extend.getInstance().callFunction(mMainActivity, 103);
            }
        } else {
            if (Extend.getInstance()
                    .isFunctionSupported(104)) {
                Extend.getInstance().callFunction(mMainActivity, 104);
            }
        }
        Log.d(LOG_TAG, "QuickSDKManager showToolBar: " + show);
    }
    
    public String getChannelType() {
        int channelType = Extend.getInstance().getChannelType();
        // Prefixes the numeric channel type, for example channel type 5 becomes "quicksdk_5".
        return "quicksdk_" + channelType;
    }

    private void initQkNotifiers() {
        // 这是初始化的回调
        // this is initialized callback
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(),
                        "on_init_success", "");
            }

            public void onFailed(final String msg, final String code) {
                // Both init results reach Unity with an empty payload; the failure message and
                // code are dropped.
                UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(),
                        "on_init_failed", "");
            }
        })
        // 这是登录的回调
        // this is a callback of login
        .setLoginNotifier(new LoginNotifier() {
            public void onSuccess(final UserInfo userInfo) {
                // A successful login does not notify Unity directly; the uid and token go to the
                // activity for server-side verification. A null userInfo produces neither a
                // verification nor a failure notice.
                if (userInfo != null) {
                    String userId = userInfo.getUID();
                    String token = userInfo.getToken();
                    mMainActivity.verifyQuickLoginFromSDKServer(
                            SGameUnityPlayerActivity.LOGIN_TYPE_QUICKSDK,
                            token, userId);
                    Log.d(LOG_TAG, "QuickSDKManager login success, uid: " + userId);
                }
            }

            public void onFailed(final String msg, final String code) {
                // Failure and cancel both report through notifyLoginFailed with 0 as the last
                // argument and differ only in the text.
                mMainActivity.notifyLoginFailed(
                        SGameUnityPlayerActivity.LOGIN_TYPE_QUICKSDK,
                        "failed: " + msg, 0);
            }

            public void onCancel() {
                mMainActivity.notifyLoginFailed(
                        SGameUnityPlayerActivity.LOGIN_TYPE_QUICKSDK,
                        "cancel", 0);
            }
        })
        // 这是注销的回调
        // this is a callback of logout
        .setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() {
                // Unity hears about the logout before any new login starts. The flag is cleared
                // here, so only the logout of a switch starts a login again.
                UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(),
                        "on_logout", "");
                if (mIsSwitchAccount) {
                    mIsSwitchAccount = false;
                    login();
                }

                Log.e(LOG_TAG, "QuickSDKManager logout success");
            }

            public void onFailed(final String msg, final String code) {
                Log.e(LOG_TAG, "QuickSDKManager logout failed");
            }
        }) /**
            * this is a callback of switchAccount
            */
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {

                    @Override
                    public void onSuccess(final UserInfo userInfo) {
                        if (userInfo != null) {
                            String userId = userInfo.getUID();
                            String token = userInfo.getToken();
                            mMainActivity.verifyQuickLoginFromSDKServer(
                                    SGameUnityPlayerActivity.LOGIN_TYPE_QUICKSDK,
                                    token, userId);
                            Log.d(LOG_TAG, "QuickSDKManager switchAccount success, uid: " + userId);
                        }
                    }

                    @Override
                    public void onFailed(String msg, String code) {
                        mMainActivity.notifyLoginFailed(
                                SGameUnityPlayerActivity.LOGIN_TYPE_QUICKSDK,
                                "failed: " + msg, 0);
                    }

                    @Override
                    public void onCancel() {
                        mMainActivity.notifyLoginFailed(
                                SGameUnityPlayerActivity.LOGIN_TYPE_QUICKSDK,
                                "cancel", 0);
                    }
                })
                // 这是支付结果的回调
                // this is a callback of pay
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID,
                            String extrasParams) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", "1001");
                            jsonObject.put("msg", "pay successed");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String jsonStr = jsonObject.toString();
                        UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(),
                                "on_pay_success", jsonStr);
                        
                        Log.d(LOG_TAG, "QuickSDKManager pay success");
                    }

                    @Override
                    public void onFailed(String cpOrderID, String msg, String code) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Failure and cancel both go to on_pay_failed; Unity tells them apart
                            // by the code, "1002:" followed by the SDK message or "1002:cancel".
                            jsonObject.put("code", "1002:" + msg);
                            jsonObject.put("msg", "pay failed");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String jsonStr = jsonObject.toString();
                        UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(),
                                "on_pay_failed", jsonStr);
                        
                        Log.e(LOG_TAG, "QuickSDKManager pay failed");
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", "1002:cancel");
                            jsonObject.put("msg", "pay failed");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String jsonStr = jsonObject.toString();
                        UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(),
                                "on_pay_failed", jsonStr);
                        
                        Log.e(LOG_TAG, "QuickSDKManager pay canceled");                        
                    }
                })

                // 这是退出SDK的回调
                // this is a callback of exit
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        // Finishes the activity and then ends the whole process, so nothing else
                        // in the app runs after a confirmed exit.
                        mMainActivity.finish();
                        android.os.Process
                                .killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }

                    @Override
                    public void onFailed(String msg, String code) {
                        Log.e(LOG_TAG, "QuickSDKManager exit failed");
                    }
                });
    }

    /**
     * The lifecycle forwards below pass mMainActivity to the SDK, so the activity must call each
     * one from its matching callback, and only after init.
     */
    public void onStart() {
        Sdk.getInstance().onStart(mMainActivity);
    }

    public void onRestart() {
        Sdk.getInstance().onRestart(mMainActivity);
    }

    public void onPause() {
        Sdk.getInstance().onPause(mMainActivity);
    }

    public void onResume() {
        Sdk.getInstance().onResume(mMainActivity);
    }

    public void onStop() {
        Sdk.getInstance().onStop(mMainActivity);
    }

    public void onDestroy() {
        Sdk.getInstance().onDestroy(mMainActivity);
    }

    public void onNewIntent(Intent intent) {
        // Only the intent is forwarded here; the SDK call takes no activity.
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Forwards every activity result to QuickSDK unchanged, whichever request it belongs to.
        Sdk.getInstance().onActivityResult(mMainActivity, requestCode,
                responseCode, data);
    }
}
