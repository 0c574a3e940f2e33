/*
 * Central entry point of the SDK, reached through a lazily created singleton. init copies an
 * MEConfig into the static fields of MEVar, validates them, reports the outcome to the caller's
 * callback, and then builds server endpoints through MEServerConfig. Login, account switch, user
 * center and binding each open MEMainActivity on the UI thread, with intent extras selecting the
 * page. Results flow back through the MEUserListener registered with setUserListener. Logged-in
 * state lives in MEVar.mUser, which logout clears along with stored token and auto-login data.
 * With valid params, init also asks MECore for the game's init texts.
 */
package cn.qualemex.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.qualemex.common.debug.MELog;
import cn.qualemex.common.interfaces.MECommonCallback;
import cn.qualemex.common.interfaces.MEExitCallback;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.model.MEEnumHub;
import cn.qualemex.common.model.MEPayParam;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.utils.MEDevice;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.model.MEConfig;
import cn.qualemex.sdk.model.MEUser;
import cn.qualemex.sdk.ui.floatview.MyWindowManager;
import cn.qualemex.sdk.ui.login.MEMainActivity;
import cn.qualemex.sdk.ui.pay.MEPayActivity;

public class MESdk {

    private static final String TAG = MESdk.class.getSimpleName();

    private static MESdk sInstance;
    private boolean hasInited = false;

    public Context mApplicationContext;
    /**
     * Holds the result that loginCallback will report; after each report it returns to
     * LOGIN_CANCEL.
     */
    public MEResult mLoginResult = MEResult.LOGIN_CANCEL;
    private MEUserListener listener;

    private MESdk() {

    }

    public static MESdk getInstance() {
        if (sInstance == null) {
            sInstance = new MESdk();
        }
        return sInstance;
    }

    /**
     * Result codes used here: 1000 on success and -2 for null arguments or failed validation.
     */
    public void init(Activity context, MEConfig config, final MECommonCallback callback) {
        if (hasInited) {
            return;
        }
        MESdk.getInstance();
        // A null callback throws rather than returning an error, since there would be nowhere to
        // send one.
        if (callback == null) {
            throw new NullPointerException("MECommonCallback can not be null when init MESdk");
        }
        if (context == null || config == null) {
            MEResult result = new MEResult(-2, "All the init params can not be null");
            callback.onResult(result, null);
            return;
        }
        MEDevice.initStaticInfo(context);
        // setup init params
        mApplicationContext = context.getApplicationContext();
        MEVar.mConfig = config;
        MEVar.mServer = config.getmServer();
        MEVar.enableDebug = config.ismIsDebug();
        MEVar.mGameId = config.getmGameId();
        MEVar.mOrientation = config.getmOrientation();
        MEVar.mSignKey = config.getmSignKey();
        MEVar.mBundle = config.getmChannelBundle();
        MEVar.mAdvertiseId = config.getmAdvertiseId();
        // The success log dereferences mServer and mOrientation, so it is reached only after
        // validation has passed.
        boolean passed = checkInitParams();
        if (passed) {
            MEResult result = new MEResult(1000, "Init MESdk successed!");
            callback.onResult(result, null);
            MELog.d(TAG, "Init MESdk Server = " + MEVar.mServer.getName()
                    + ", enableDebug = " + MEVar.enableDebug
                    + ", GameId = " + MEVar.mGameId
                    + ", Orientation = " + MEVar.mOrientation.getOrientation());
            MELog.i(TAG, "Init MESdk successed!");
        } else {
            MEResult result = new MEResult(-2, "Params is illegal");
            callback.onResult(result, null);
        }
        // This runs whether validation passed or failed, unless no server was given: it needs
        // config.getmServer() to be non-null, or updateProductLocation throws.
        if (MEVar.mServer != null) {
            MEServerConfig.instance().updateProductLocation();
        }
        if (passed) {
            // The login pages keep the built-in texts until the game's own arrive.
            MECore.instance().gameInit(null);
        }
    }

    /**
     * Also requires MEVar.analyChannel, which init does not assign, so it must already be set
     * before init is called.
     */
    private boolean checkInitParams() {
        // 检查初始化参数;
        return !MEUtils.isNullOrEmpty(MEVar.mGameId)
                && MEVar.mServer != null
                && MEVar.mOrientation != null
                && MEVar.analyChannel != null;
    }

    /**
     * 设置用户监听器
     */
    public void setUserListener(Activity context, MEUserListener listener) {
        // The context argument is ignored. The listener must be set before any login, logout or
        // callback path runs, because those call it directly.
        this.listener = listener;
    }

    /**
     * 登录
     */
    public void login(final Activity context, final Bundle param) {
        // Posted to the UI thread because it starts an activity. The param bundle is not used.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                MELog.d(TAG, "MESdk login");
                directLogin(context);
            }
        });
    }

    public void setAccountLastErrorCodeMsg(MEResult msg) {
        this.mLoginResult = msg;
        // Stores the result, then reports it at once through the listener.
        loginCallback();
    }

    public void loginCallback() {
        listener.onLogin(mLoginResult);
        // Reset so that a later report with no new result reads as a cancelled login.
        mLoginResult = MEResult.LOGIN_CANCEL;
    }

    /**
     * 开启登录注册界面
     */
    public void directLogin(Context cxt) {
        // Only the context passed in is used, so a non-Activity context would need
        // FLAG_ACTIVITY_NEW_TASK to start the screen.
        Intent intent = new Intent(cxt, MEMainActivity.class);
        cxt.startActivity(intent);
    }

    /**
     * 用户注销方法
     */
    public void logout(Activity context, Bundle param) {
        // clearn token
        MESharedPUtils.remove(context, "token");
        // clean user info
        MEVar.mUser.logout();
        // Clearing the auto-login flag makes the next login screen ask for credentials. The
        // floating windows are removed because they belong to the logged-out user.
        MESharedPUtils.putBoolean(context, "me_is_auto_login", false);
        MyWindowManager.removeBigWindow(context);
        MyWindowManager.removeSmallWindow(context);
        listener.onLogout(MEResult.SUCCESS);
    }

    /**
     * 切换账号
     */
    public void changeAccount(final Activity context, final Bundle param) {
        // logout runs at once on the UI thread. login then posts another runnable, so the login
        // screen opens on a later pass of the UI loop.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MELog.d(TAG, "MESdk changeAccount");
                logout(context, param);
                login(context, param);
            }
        });
    }

    /**
     * 打开用户个人中心
     */
    public void userCenter(final Activity activity, final Bundle param) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MELog.d(TAG, "MESdk userCenter");
                //判断是否登录；
                if (!MEVar.mUser.isValid()) {
                    // A user who is not logged in gets a toast and no screen.
                    METoast.showMessage(activity, activity.getString(MEResourceUtil.getString(activity, "me_login_unlogin_tip")));
                    return;
                }
                Intent intent = new Intent(activity, MEMainActivity.class);
                // MEMainActivity is the same screen as login; this extra selects the user-center
                // page.
                intent.putExtra("is_go_to_user_center", true);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 提示绑定
     */
    public void tipBind(final Activity activity, final Bundle param) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MELog.d(TAG, "MESdk userCenter");
                //判断是否登录；
                if (!MEVar.mUser.isValid()) {
                    METoast.showMessage(activity, activity.getString(MEResourceUtil.getString(activity, "me_login_unlogin_tip")));
                    return;
                }
                Intent intent = new Intent(activity, MEMainActivity.class);
                // Same as userCenter, but with the binding page extra.
                intent.putExtra("is_go_to_bind", true);
                activity.startActivity(intent);
            }
        });
    }

    public MEUser getUser() {
        return MEVar.mUser;

    }

    /**
     * 判断是否登录
     *
     * @return
     */
    public boolean isLogin() {
        return MEVar.mUser.isValid();
    }

    /**
     * 不定价
     *
     * @param context
     * @param orderId
     * @param itemName
     * @param itemId
     * @param itemPrice
     * @param defaultCount
     * @param callBackInfo
     * @param mePayCallBack
     */
    public void payUnFixed(Context context, String orderId, String itemName, String itemId, int itemPrice, int defaultCount, String callBackInfo, MEPayCallBack mePayCallBack) {
        // 暂不做任何处理
    }

    /**
     * 定价
     *
     * @param context
     * @param param
     */
    public void payFixed(Context context, MEPayParam param) {
        // The payment parameters are handed over through a static field set before the activity
        // starts, not through intent extras.
        Intent intent = new Intent(context, MEPayActivity.class);
        MEPayActivity.mParam = param;
        context.startActivity(intent);
    }

    /**
     * 游戏退出
     *
     * @param activity
     * @param cpBundle
     * @param callback
     */
    public void exit(Context activity, Bundle cpBundle, MEExitCallback callback) {
        ((Activity) activity).runOnUiThread(new Runnable() {

            // Only logs; the activity argument must be an Activity, or the cast throws.
            @Override
            public void run() {
                MELog.i(TAG, "MESdk exit");
            }
        });
    }

    /**
     * 判断是否竖屏
     *
     * @return
     */
    public boolean isPortrait() {
        // Both fixed and sensor portrait count as portrait.
        return MEVar.mOrientation == MEEnumHub.MEOrientation.ORIENTATION_PORTRAIT
                || MEVar.mOrientation == MEEnumHub.MEOrientation.ORIENTATION_SENSOR_PORTRAIT;
    }

}
