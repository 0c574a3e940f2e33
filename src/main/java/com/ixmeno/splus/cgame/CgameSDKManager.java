/*
 * Bridges the CGamex SDK and the Unity game. It relays the host activity's lifecycle events to the
 * SDK, runs login, logout, account switching, exit and payment on the UI thread, and turns SDK
 * event callbacks into activity calls or Unity messages. init must run first, because every other
 * method passes or dereferences the activity it stores. Role data saved by setGameRoleInfo is
 * reused by exit, and the flag set by switchAccount decides whether a logout event starts a new
 * login.
 */
package com.ixmeno.splus.cgame;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cgamex.usdk.api.CGamexSDK;
import com.cgamex.usdk.api.GameInfo;
import com.cgamex.usdk.api.IExitGameListener;
import com.cgamex.usdk.api.PayParams;
import com.cgamex.usdk.api.UserInfo;
import com.ixmeno.splus.SGameUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class CgameSDKManager {
	
	private static final String LOG_TAG = "CgameSDKManager";
	private static CgameSDKManager mInstance = null;
	/**
	 * Static, so it is shared beyond any one instance; set true by switchAccount and false by
	 * logout, and read when the logout event reaches onCallback.
	 */
	private static boolean mIsSwitchAccount = false;
	private SGameUnityPlayerActivity mMainActivity = null;
	/**
	 * Latest role and server data, filled by setGameRoleInfo and passed to the SDK on exit; an
	 * exit before any role update sends a GameInfo with no role fields set.
	 */
	GameInfo mGameInfo = new GameInfo();
	
	public static CgameSDKManager instance()
	{
		if (mInstance == null)
			mInstance = new CgameSDKManager();
		return mInstance;
	}
	
	/**
	 * Each lifecycle forwarder passes mMainActivity, which stays null until init runs.
	 */
	public void onStart() {
		CGamexSDK.onStart(mMainActivity);
	}

	public void onResume() {
		CGamexSDK.onResume(mMainActivity);
	}

	public void onRestart() {
		CGamexSDK.onRestart(mMainActivity);
	}

	public void onBackPressed() {
		CGamexSDK.onBackPressed(mMainActivity);
	}

	public void onNewIntent(Intent intent) {
		CGamexSDK.onNewIntent(mMainActivity, intent);
	}

	public void onPause() {
		CGamexSDK.onPause(mMainActivity);
	}

	public void onStop() {
		CGamexSDK.onStop(mMainActivity);
	}

	public void onDestroy() {
		CGamexSDK.onDestroy(mMainActivity);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		CGamexSDK.onActivityResult(mMainActivity, requestCode, resultCode, data);
	}

	/**
	 * Fields are always copied into mGameInfo, but for a stats value such as "2" nothing is
	 * submitted; the stored data is still what exit will send.
	 */
	public void setGameRoleInfo(final String serverId, final String serverName, final String roleId,
			final String roleName, final String level, final String stats) {
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGameInfo.setRoleId(roleId);
				mGameInfo.setRoldName(roleName);
				mGameInfo.setRoleLevel(level);
				mGameInfo.setServerId(serverId);
				mGameInfo.setServerName(serverName);

				if ("1".equals(stats) || "3".equals(stats)) {//仅在状态1和3时上报角色信息
                    CGamexSDK.submitGameInfo(mGameInfo);
                }
				
				Log.d(LOG_TAG, "setGameRoleInfo called");
			}
		});
	}
	
	public void init(SGameUnityPlayerActivity mainActivity)
	{
		mMainActivity = mainActivity;
		CGamexSDK.onCreate(mMainActivity);
		Log.d(LOG_TAG, "init成功");
	}
	
	public void login()
	{
		mMainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CGamexSDK.login(mMainActivity);
				Log.d(LOG_TAG, "CgameSDKManager login called");
			}

		});

	}
	
	public void logout()
	{
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clearing the flag makes the following logout event end at on_logout without
				// starting a new login.
				mIsSwitchAccount = false;
		        CGamexSDK.logout(mMainActivity);
		        Log.d(LOG_TAG, "CgameSDKManager logout called");
			}
		});
	}
	
	public void switchAccount()
	{
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With the flag set, the logout event handled in onCallback calls login() again,
				// so a switch is a logout followed by a fresh login prompt.
				mIsSwitchAccount = true;
		        CGamexSDK.logout(mMainActivity);
		        Log.d(LOG_TAG, "CgameSDKManager switchAccount called");
			}
		});
	}
	
	public void exit()
	{
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CGamexSDK.exit(mMainActivity, mGameInfo, new IExitGameListener() {
				    @Override
				    public void onSdkExit() {
				        // The player confirmed leaving: the game ends, activity and process.
				        mMainActivity.finish();
				        android.os.Process.killProcess(android.os.Process.myPid());
				    }
				});
			}
		});
	}
	
	public void pay(final String orderId, final String serverId, final String serverName,
			final String productId, final String productName, final int count, final double amount, final String playerId, final String playerName, final String level)
	{
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayParams payParams = new PayParams();
				payParams.setProductId(productId);//商品ID
				payParams.setProductName(productName);//商品名称
				payParams.setBuyNum(1);//商品个数
				// The cast drops the fraction, so an amount of 6.99 is sent as price 6.
				payParams.setPrice((int)amount);//价格
				payParams.setOrderId(orderId);//游戏订单号
				payParams.setServerId(serverId);
				payParams.setServerName(serverName);
				payParams.setRoleId(playerId);
				payParams.setRoleName(playerName);
				payParams.setRoleLevel(level);
				// productId and productName are sent twice, as their named fields and as the two
				// extra fields.
				payParams.setExt1(productId);
				payParams.setExt2(productName);

				CGamexSDK.pay(mMainActivity, payParams);
				Log.d(LOG_TAG, "CgameSDKManager pay called");
			}
		});
	}
	
	/**
	 * Maps SDK event codes to actions: 17 hands the user's token and id to the activity for server
	 * verification, 18 reports login failure, 20 to 22 send pay results to Unity, and 23 reports
	 * logout and may restart login.
	 */
	public void onCallback(int eventCode, Bundle extra)
	{
		JSONObject jsonObject = null;
		String jsonStr = null;
		
		switch (eventCode)
        {
            case 17:
                // Expects a UserInfo under "key_user"; if the bundle lacks it, user is null and
                // the next line throws.
                UserInfo user = (UserInfo) extra.getSerializable("key_user");
                String userId = user.getUserId();
                String token = user.getToken();
                Log.d(LOG_TAG, "登录成功. userid=" + userId);
                mMainActivity.verifyQuickLoginFromSDKServer(SGameUnityPlayerActivity.LOGIN_TYPE_CGAME, token, userId);
                break;
           case 18:
        	   mMainActivity.notifyLoginFailed(SGameUnityPlayerActivity.LOGIN_TYPE_CGAME, "login failed", 0);
               break;
           case 20:
        	   jsonObject = new JSONObject();
   				try {
   					jsonObject.put("code", "1001");
   					jsonObject.put("msg", "pay successed");
   				} catch (JSONException e) {
   					e.printStackTrace();
   				}
   				jsonStr = jsonObject.toString();
   				UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(), "on_pay_success", jsonStr);
   				Log.d(LOG_TAG, "QuickSDKManager pay success");
               break;
           case 21:
        	   String errorMsg = extra.getString("key_msg");
        	   Log.d(LOG_TAG, "支付失败，errorMsg=" + errorMsg);
        	   jsonObject = new JSONObject();
   				try {
   					// The SDK message is appended to the code, so a message "timeout" yields code
   					// "1002:timeout"; the cancel case below uses the same shape with "cancel".
   					jsonObject.put("code", "1002:"+errorMsg);
   					jsonObject.put("msg", "pay failed");
   				} catch (JSONException e) {
   					e.printStackTrace();
   				}
   				jsonStr = jsonObject.toString();
   				UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(), "on_pay_failed", jsonStr);
               break;
           case 22:
        	   Log.d(LOG_TAG, "支付取消");
        	   jsonObject = new JSONObject();
   				try {
   					jsonObject.put("code", "1002:cancel");
   					jsonObject.put("msg", "pay failed");
   				} catch (JSONException e) {
   					e.printStackTrace();
   				}
   				jsonStr = jsonObject.toString();
   				UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(), "on_pay_failed", jsonStr);
               break;
           case 23:
        	   UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(), "on_logout", "");
        	   // Only after switchAccount is the flag still true here; after logout it was
        	   // cleared, so no new login begins.
        	   if (mIsSwitchAccount)
        		   login();
        	   Log.d(LOG_TAG, "注销账号");
               break;
           default:
        	   Log.d(LOG_TAG, "unhandle event code:" + eventCode);
               break;
        }
	}
}
