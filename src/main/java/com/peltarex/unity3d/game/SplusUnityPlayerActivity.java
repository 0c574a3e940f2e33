/*
 * Bridges Unity script calls to the SDK's PayManager and relays lifecycle events to it. Most
 * public methods post a message code to one static Handler, whose dispatchMessage routes each code
 * to a static method in SplusUnitySDKMethod with the activity saved in onCreate. A few calls
 * (goods use, game statistics) skip the handler and run through runOnUiThread; continuePay and
 * splusFunction run directly on the calling thread. Every lifecycle override forwards to the
 * matching PayManager method, and pause, resume and focus changes also queue ON_PAUSE or ON_RESUME
 * so Unity gets on_pause or on_resume. Results reach Unity later through SDK callbacks, not return
 * values.
 */
package com.peltarex.unity3d.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.android.splus.sdk.apiinterface.PayManager;
import com.android.splus.sdk.apiinterface.RechargeBean;
import com.android.splus.sdk.apiinterface.SDKLog;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 回调给 Unity 的方法名: "on_login_success","on_logout","on_init_success","on_resume"
 * "on_pause","on_login_failed","on_init_failed","on_pay_success"
 * "on_pay_failed","on_get_pay_order_id","on_exit_click",
 *
 */
public class SplusUnityPlayerActivity extends UnityPlayerActivity {

    /**
     * Message codes are chained so ACTIVATE_SPLUS through ON_RESUME run 1 to 10 (for example
     * PAY_SPLUS is 7 and EXIT_SPLUS is 8).
     */
    public static final int ACTIVATE_SPLUS = 1;
    public static final int LOGIN_SPLUS = ACTIVATE_SPLUS + 1;
    private static final int SWITCHACCOUNT_SPLUS = LOGIN_SPLUS + 1;
    private static final int LOGOUT_SPLUS = SWITCHACCOUNT_SPLUS + 1;
    private static final int USERCENTER_SPLUS = LOGOUT_SPLUS + 1;
    private static final int ENTERBBS_SPLUS = USERCENTER_SPLUS + 1;
    private static final int PAY_SPLUS = ENTERBBS_SPLUS + 1;
    private static final int EXIT_SPLUS = PAY_SPLUS + 1;
    private static final int ON_PAUSE = EXIT_SPLUS + 1;
    private static final int ON_RESUME = ON_PAUSE + 1;
    private static final int TW_PAY_SPLUS = 10;
    private static final int LD_LOG = TW_PAY_SPLUS + 1;
    private static final int EXIT_SPLUS_Other = 88;

    private static final int EXIT_ShowGame = 89;

    private static final String TAG =   "SplusUnityPlayerActivity";

    /**
     * Game id and key are read only when an ACTIVATE_SPLUS message is dispatched, not when it is
     * posted, so setSplusGameConfig has to run before the handler processes the init message or
     * the defaults are sent to the SDK.
     */
    private static int mSplusGameid = 1000001;
    private static String mSplusGamekey = "";
    /**
     * Every handler case passes this static activity to the SDK, so no message may be dispatched
     * before onCreate has assigned it.
     */
    static Activity splusActivity = null;


    public void setSplusGameConfig(int gameid,String sgamekey){
        mSplusGameid = gameid ;
        mSplusGamekey = sgamekey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set before PayManager.onCreate, so any message the SDK triggers
        // during creation already finds a non-null activity.
        splusActivity = this;
        PayManager.getInstance().onCreate(splusActivity);



    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PayManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK sees the activity result before the Unity player does.
        PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unity 中接收回调的对象名
     */
    static String gameName = "SdkAndroidCallbackEntry";

    public static Handler getHandler() {
        return handler;
    }

    public static String getGameName() {
        return gameName;
    }



    /**
     * Created once when the class is initialised, so it is bound to the Looper of that thread and
     * is shared by every instance. Because dispatchMessage is overridden instead of handleMessage,
     * only msg.what (and msg.obj for payment and log data) is read; a Runnable posted to this
     * handler would never run.
     */
    private static Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case ACTIVATE_SPLUS:
                    SplusUnitySDKMethod._splusInit(splusActivity,mSplusGameid,mSplusGamekey,1);
                    break;
                case LOGIN_SPLUS:
                    SplusUnitySDKMethod._splusLogin(splusActivity);
                    break;
                case SWITCHACCOUNT_SPLUS:
                    SplusUnitySDKMethod._switchAccountSDK(splusActivity);
                    break;
                case LOGOUT_SPLUS:
                    SplusUnitySDKMethod._logout(splusActivity);
                    break;
                case EXIT_SPLUS_Other:
                    SplusUnitySDKMethod._on_Exit_OnDestory();
                    break;
                case EXIT_ShowGame:
                    SplusUnitySDKMethod._on_ShowMoreGame();
                    break;
                case ON_PAUSE:
                    SplusUnitySDKMethod._on_Pause();
                    break;
                case ON_RESUME:
                    SplusUnitySDKMethod._on_Resume();
                    break;
                case USERCENTER_SPLUS:
                    SplusUnitySDKMethod._enterUser(splusActivity);
                    break;
                case ENTERBBS_SPLUS:
                    SplusUnitySDKMethod._enterBBS(splusActivity);
                    break;
                case PAY_SPLUS:
                    // obj always holds the bean built in splusRecharge, the only sender of
                    // PAY_SPLUS.
                    RechargeBean rechargeBean = (RechargeBean) msg.obj;
                    SplusUnitySDKMethod._recharge(splusActivity, rechargeBean);
                    break;
                case EXIT_SPLUS:
                    SplusUnitySDKMethod._exitGame(splusActivity);
                    break;
                case LD_LOG:
                    SDKLog.d(TAG, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化
     */
    public void splusInit() {
        SDKLog.d(TAG, "splusInit");
        // Only queues the request; initialisation starts when the message is dispatched, and the
        // result arrives later as on_init_success or on_init_failed.
        getHandler().sendEmptyMessage(ACTIVATE_SPLUS);
    }

    /**
     * Runs synchronously on the calling thread and re-sends the on_init_sdk feature flags, or
     * nothing if the SDK has no FuctionManager yet.
     */
    public void splusFunction() {

        SDKLog.d(TAG, "splusFunction");
        SplusUnitySDKMethod._functionSDK();

    }

    /**
     * 平台账号登录，结果通过 on_login_success / on_login_failed 回调给 Unity
     */
    public void splusLogin() {
        SDKLog.d(TAG, "splusLogin");
        getHandler().sendEmptyMessage(LOGIN_SPLUS);
    }

    /**
     * serverId and productId arrive as strings but are parsed to int, so an empty, null or
     * non-numeric value throws NumberFormatException before any message is posted, and no payment
     * starts.
     */
    public void splusRecharge(int money, String serverId, String serverName, String roleId, String roleName, String outOrderid,String productId, String productName, String pext) {
        RechargeBean rechargeBean = new RechargeBean();
        rechargeBean.setServerId(Integer.parseInt(serverId));
        rechargeBean.setServerName(serverName);
        rechargeBean.setRoleId(roleId);
        rechargeBean.setRoleName(roleName);
        rechargeBean.setOutOrderid(outOrderid);
        rechargeBean.setProductId(Integer.parseInt(productId));
        rechargeBean.setProductName(productName);
        rechargeBean.setMoney(money);
        rechargeBean.setPext(pext);

        // The bean goes through msg.obj so the SDK recharge call runs on the handler thread
        // instead of the Unity caller thread.
        Message message = new Message();
        message.what = PAY_SPLUS;
        message.obj = rechargeBean;
        getHandler().sendMessage(message);
    }

    public void splusEnterUser() {
        getHandler().sendEmptyMessage(USERCENTER_SPLUS);
    }

    public void splusBBS() {
        getHandler().sendEmptyMessage(ENTERBBS_SPLUS);
    }

    public void splusLogout() {
        getHandler().sendEmptyMessage(LOGOUT_SPLUS);
    }

    // 执行完该方法后,会调用退出后的回调函数
    public void splusExitGame() {
        // Unity learns the outcome only through on_exit_click, which is sent only when the SDK
        // reports that it did not show its own exit flow.
        getHandler().sendEmptyMessage(EXIT_SPLUS);
    }
    //              退出游戏时  原本的activity 的onDestroy方法
    public void splusonDestroy() {
        // Routes to SDK onDestroy with the activity stored here.
        getHandler().sendEmptyMessage(EXIT_SPLUS_Other);
    }
    //              显示更多的游戏的时候
    public void splusonShowMoreGame() {
        SDKLog.d(TAG, "splusonShowMoreGame");
        getHandler().sendEmptyMessage(EXIT_ShowGame);
    }
    public void splusSwitchAccount(){
        getHandler().sendEmptyMessage(SWITCHACCOUNT_SPLUS);
    }


    /**
     * Skips the handler and runs on the UI thread; the parameters are final so the Runnable can
     * capture them.
     */
    public void splusGameGoodsUse(final String goodsId, final String goodsName, final String goodsPrice) {
        SDKLog.d(TAG, "splusGameGoodsUse" + " goodsId=" + goodsId + "  goodsName=" + goodsName + "  goodsPrice=" + goodsPrice);
        splusActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManager.getInstance().gameGoodsUse(splusActivity,goodsId,goodsName,goodsPrice);
            }
        });
    }


    public void splusContinuePay() {
        SDKLog.d(TAG, "Unity ---> splusContinuePay");
        // Called directly on whatever thread Unity uses, with no handler hop.
        PayManager.getInstance().continuePay();
    }
    
    public void splusSendGameStatics(final String serverId,final String serverName,final String roleId,final String roleName,
                                     final String level,final String stats,
                                     final String extend1,final String extend2) {
        SDKLog.d(TAG, "splusSendGameStatics");
        splusActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManager.getInstance().sendEnterGameStatics(splusActivity,serverId,serverName,roleId,roleName,level,stats,extend1,extend2);

            }
        });
    }

    public void splusLdlog(String logData) {

        Message msg = new Message();
        msg.what = LD_LOG;
        msg.obj = logData;
        getHandler().sendMessage(msg);
    }


    @Override
    protected void onResume() {

        Log.d(TAG, "onResume");
        super.onResume();
        if (getHandler() != null) {
            // Unity also gets on_resume from onWindowFocusChanged when focus returns, so it can
            // receive the event twice for one return to the game.
            getHandler().sendEmptyMessage(ON_RESUME);
        }
        PayManager.getInstance().onResume(splusActivity);

    }
    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();
        PayManager.getInstance().onRestart(splusActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        PayManager.getInstance().onStart(splusActivity);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        if (getHandler() != null) {
            // The pause notice and the SDK pause both happen before super.onPause, while the
            // player is still running.
            getHandler().sendEmptyMessage(ON_PAUSE);
        }
        PayManager.getInstance().onPause(splusActivity);
        super.onPause();
    }


    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        PayManager.getInstance().onStop(splusActivity);
        super.onStop();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PayManager.getInstance().onWindowFocusChanged(hasFocus);
        // Focus gain maps to ON_RESUME and focus loss to ON_PAUSE, so dialogs that take focus also
        // pause the Unity side.
        if (hasFocus) {
            System.out.println("handler :on_resume");
            handler.sendEmptyMessage(ON_RESUME);

        } else {
            System.out.println("handler :on_resume");
            handler.sendEmptyMessage(ON_PAUSE);
        }
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        Log.d(TAG, "onBackPressed");
    }

    boolean isExit = false;
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        Log.d(TAG, "onKeyDown(int keyCode, KeyEvent arg1)");
        // The back key starts the SDK exit flow, and the event is still passed to super, which
        // hands it to the Unity engine.
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            Log.d(TAG, "onKeyDown(int keyCode, KeyEvent arg1) +KeyEvent.KEYCODE_BACK");
            splusExitGame();
        }
        return super.onKeyDown(keyCode , event);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // The floating button is removed before the SDK is torn down, then the Unity player is
        // destroyed last.
        PayManager.getInstance().dismissFloatButton(splusActivity);
        PayManager.getInstance().onDestroy(splusActivity);
        super.onDestroy();
    }

}
