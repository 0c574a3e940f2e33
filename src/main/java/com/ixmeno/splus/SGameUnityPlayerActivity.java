/*
 * Hosts the Unity game in an Android activity and connects it to login and payment channel SDKs,
 * chosen at runtime by the originalChannel value read from the splusconfig.xml asset. Every
 * lifecycle callback is passed on to that channel's manager. The splus* entry points start login,
 * logout, exit, account switch, payment and role reporting through the same channel switch.
 * Channel results come back through verifyFromSDKServer or verifyQuickLoginFromSDKServer, which
 * sign the data, post it to the login server and send the reply to one Unity receiver object with
 * UnitySendMessage. The uid and channel id from a successful login are kept and reused by
 * splusRecharge, whose order reply fills RechargeInfo for a later splusContinuePay.
 */
package com.ixmeno.splus;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.net.MEHttpClient;
import cn.qualemex.common.net.MEResponseJson;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MEUtils;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.ixmeno.splus.amap.AMapLocationManager;
import com.ixmeno.splus.cgame.CgameSDKManager;
import com.ixmeno.splus.facebook.FacebookManager;
import com.ixmeno.splus.google.GoogleManager;
import com.ixmeno.splus.quick.QuickSDKManager;
import com.ixmeno.splus.visitor.VisitorManager;
import com.ixmeno.splus.webview.WebviewPlugin;
import com.quicksdk.Extend;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is split between statics and instance fields. The config, channel and login timestamps are
 * static. The login identity, binding mode, recharge guard and sign-in timer live on the instance,
 * and several async reply handlers and helper threads change them.
 */
public class SGameUnityPlayerActivity extends UnityPlayerActivity
{			
		
	/**
	 * Every message to Unity goes to the GameObject with this name. The method name passed with
	 * it, such as on_login_success or on_get_pay_order_id, chooses the handler on that object.
	 */
	private static String unityGameObjectName = "SdkAndroidCallbackEntry";
	/**
	 * Sent as the signkey field by all three verify methods. Only the login and bind requests also
	 * put it inside the MD5 sign; verifyQuickLoginFromSDKServer leaves it out.
	 */
	private static String signKey = "YOUR_SIGN_KEY";
	private static String logTag = "[SGameSDK]";	
	
	final private int LOGIN_FAIL_UNKNOWN_ERROR = 8010;
	
	/**
	 * Filled once in onCreate. Every server call reads its URLs, game id, game key and splusServer
	 * platform value from here.
	 */
	public static Properties mGameProp = null;
	/**
	 * Compared case-insensitively with the LOGIN_TYPE_* strings in every lifecycle callback and
	 * splus* method. It is replaced by the config value in onCreate, so the config must define
	 * originalChannel or those comparisons fail on null.
	 */
	public static String mOriginalChannel = "atme";
	private static Activity mainActivity = null;
	/**
	 * Set together with the next field only on a successful login reply, never on a bind reply.
	 * This holds the server's timestamp from the reply data.
	 */
	public static String mLoginServerTimestamp = "";
	/**
	 * Device timestamp taken when the same successful login reply was handled.
	 */
	public static String mLoginLocalTimestamp = "";
	
	/**
	 * Channel and login-type tags. Channel matching uses equalsIgnoreCase, so the case used in the
	 * config does not matter. notifyLoginFailed compares loginType with LOGIN_TYPE_ATME using ==.
	 */
	public static String  LOGIN_TYPE_ATME = "atme";
	public static String  LOGIN_TYPE_FACEBOOK = "ymr_facebook";
	public static String  LOGIN_TYPE_GOOGLE = "ymr_google";
	public static String  LOGIN_TYPE_VISITOR = "visitor";
	public static String  LOGIN_TYPE_SNDA = "snda";
	public static String  LOGIN_TYPE_QUICKSDK = "quicksdk";
	public static String  LOGIN_TYPE_CGAME = "cgame";
	
	
	
	/**
	 * Passed to Timer.schedule as a one-shot delay in milliseconds. A login or bind success before
	 * it runs out cancels the toast.
	 */
	private final long    SIGN_IN_TIMEOUT_TIME = 30000; //30s wait for response	
	
	/**
	 * Filled from the data object of a successful login or bind reply. splusRecharge sends uid and
	 * channelId with each order, so an order made before login carries empty strings.
	 */
	private String mSGameUid = "";
	private String mChannelId = "";
	private String mCurLoginType = "";	
	/**
	 * Set through setBindingAccount. While it is true, verifyFromSDKServer uses the bind endpoint
	 * and failures go to on_bind_account_failed. It is cleared after a bind success and by
	 * NotifyVisitorBindFailed.
	 */
	private boolean isBindingAccount = false;
	/**
	 * Set by setAccountLoginSucc, cleared by resetAccountLoginSucc and read through
	 * isAccountLoginSucc.
	 */
	private boolean mAccountLoginSucc = false;
	/**
	 * Non-null only between startSignInTimer and cancelSignInTimer. Each start creates a fresh
	 * Timer, because a cancelled Timer cannot schedule again.
	 */
	private Timer   mSignInResponseTimer = null;

	
	/**
	 * Blocks a second splusRecharge while true. A background thread clears it 2.5 s after the
	 * order request starts, whether or not the order reply has arrived.
	 */
	private boolean mIsRecharging = false;
	/**
	 * One instance shared by splusRecharge, which writes the role data and the order fields from
	 * its reply, and splusContinuePay, which reads them. Each new order overwrites the previous
	 * one.
	 */
	private RechargeInfo mRechargeInfo = new RechargeInfo();		
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		// Static reference to the running activity, set before anything else in onCreate.
		mainActivity = this;
        super.onCreate(savedInstanceState);
        
        // Installs the process-wide HTTPS defaults before any server request can be made.
        installHttpsDefaults();
        // readGameProp returns null when the asset cannot be opened, and the next line reads from
        // the result at once, so splusconfig.xml must be present in assets.
        mGameProp = readGameProp("splusconfig.xml");		        
       	mOriginalChannel = mGameProp.getProperty("originalChannel");
		
        SystemInfo.init(this);
        
        // Only channels with SDK setup do work here; snda and atme have nothing to set up. Google
        // builds also start the Facebook and visitor managers, which later callbacks in this class
        // expect to be running.
        if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {            
        				
            GoogleManager.instance().init(this);
            FacebookManager.instance().init(this);            
            VisitorManager.instance().init(this);
            
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {
			
			
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {
       		
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {     
        	QuickSDKManager.instance().init(this);
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {    
       		CgameSDKManager.instance().init(this);
       	}    
		// Location and webview plugins start for every channel, after the channel SDK.
		AMapLocationManager.instance().onCreate(this);
		
		WebviewPlugin.instance().onCreate(savedInstanceState);
		
        Log.d(logTag, "onCreate called. MEGameProxy init success. original channel: " + mOriginalChannel);               
        
    }    
		
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);			

		// Only the quicksdk and cgame managers receive new intents; the other branches are empty.
		if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {                            			
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {			
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {     
       		QuickSDKManager.instance().onNewIntent(intent);
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {     
       		CgameSDKManager.instance().onNewIntent(intent);
       	}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);        	            
        
        // Google builds pass each result to both the Google and Facebook managers, because
        // onCreate set up both.
        if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {
        	GoogleManager.instance().onActivityResult(requestCode, resultCode, data);
        	FacebookManager.instance().onActivityResult(requestCode, resultCode, data);
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {			
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {     
       		QuickSDKManager.instance().onActivityResult(requestCode, resultCode, data);
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {     
       		CgameSDKManager.instance().onActivityResult(requestCode, resultCode, data);
       	}
        
		// The webview plugin receives every activity result, whatever the channel.
		WebviewPlugin.instance().onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onResume()
    {    	    	
    	super.onResume();	    	    	
    	    	   	
    	// For Google builds only the Facebook manager is told about resume.
    	if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {    		
        	FacebookManager.instance().onResume();
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {			
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {     
       		QuickSDKManager.instance().onResume();
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {     
       		CgameSDKManager.instance().onResume();
       	}
    	
    	WebviewPlugin.instance().onResume();
    }

	@Override
	protected void onRestart()
	{
		super.onRestart();

		if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {    		
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {			
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {     
       		QuickSDKManager.instance().onRestart();
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {     
       		CgameSDKManager.instance().onRestart();
       	}		

	}

	@Override
	public void onBackPressed()
	{
		// super runs first, so the default back handling happens before the cgame manager is told.
		super.onBackPressed();

		if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {
			CgameSDKManager.instance().onBackPressed();
		}
	}
    
    @Override
    protected void onStart()
    {
		super.onStart();
		
		// Only quicksdk and cgame managers track start and stop.
		if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {			
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {     
       		QuickSDKManager.instance().onStart();
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {     
       		CgameSDKManager.instance().onStart();
       	}
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	
    	// Google builds pause only the Facebook manager, matching onResume.
    	if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {
        	FacebookManager.instance().onPause();
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {			
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {     
       		QuickSDKManager.instance().onPause();
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {     
       		CgameSDKManager.instance().onPause();
       	}
    	
    	WebviewPlugin.instance().onPause();
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    	
    	if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {			
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {     
       		QuickSDKManager.instance().onStop();
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {     
       		CgameSDKManager.instance().onStop();
       	}
    }
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{	
		super.onWindowFocusChanged(hasFocus);
	}
    
    @Override
    protected void onDestroy()
    {    	    
    	// After the channel manager is told, SystemInfo.fini balances the SystemInfo.init from
    	// onCreate and the location manager is stopped.
    	super.onDestroy();

		if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {     
       		QuickSDKManager.instance().onDestroy();
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {
			CgameSDKManager.instance().onDestroy();
		}

    	SystemInfo.fini(this);
		AMapLocationManager.instance().onDestroy();
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
        super.onConfigurationChanged(newConfig);

		// The webview plugin gets configuration changes because the activity handles them itself
		// instead of being recreated.
		WebviewPlugin.instance().onConfigurationChanged(newConfig);
	}

    /**
     * Opens the named asset and parses it with SGameParserUtils.parseSAXXml into a Properties map.
     * An IOException is swallowed and null is returned. The stream goes to the parser and is not
     * closed here.
     */
    private Properties readGameProp(String file) {
		Properties p = null;
		try {
			InputStream in = getResources().getAssets().open(file);						
			SGameParserUtils  saxParserUtil = new SGameParserUtils();
			p = saxParserUtil.parseSAXXml(in);			
		} catch (IOException e) {
		}
		return p;
	}
    
	/**
	 * Sends a failure to Unity in the right form. In binding mode every failure becomes a bind
	 * failure, which also leaves binding mode. Otherwise the LOGIN_TYPE_ATME string object goes to
	 * the atme message, and any other login type goes to the generic one, with msg passed as
	 * raise.
	 */
	public void notifyLoginFailed(String loginType, String msg, int code) {
		
		if (isBindingAccount == true) {
            NotifyVisitorBindFailed(code);
        } else {
        	if (loginType == LOGIN_TYPE_ATME) {
        		notifyAtmeLoginFial(code);
        	} else {
        		notifyGameYMRLoginFailed(loginType, msg, code);
        	}
        }
    }
	
	/**
	 * Sends on_bind_account_failed carrying only the code as a string, for example code "8002". It
	 * then clears binding mode, so the next verification is a plain login.
	 */
	public void NotifyVisitorBindFailed(final int code) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", String.valueOf(code));
		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage(unityGameObjectName, "on_bind_account_failed", jsonObject.toString());
		isBindingAccount = false;
	}
	
	/**
	 * Turns the code into a fixed English message: 8002 gives "Login failed", 8003 gives "Login
	 * cancelled", and any other code, 8004 included, gives the exception text. For example, 8003
	 * sends code "8003", that message, loginType "atme" and sysType "2" to on_login_failed.
	 */
	public void notifyAtmeLoginFial(int code)
	{
		String mLoginFailedMsg = "";
		
		switch (code) {
		case 8002 :
			mLoginFailedMsg = "Login failed";
			break;
		case 8003 :
			mLoginFailedMsg = "Login cancelled";
			break;
		case 8004 :
			mLoginFailedMsg = "Login of the exception";
			break;
		default:
			mLoginFailedMsg = "Login of the exception";
		}
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code",  String.valueOf(code));
			jsonObject.put("msg", mLoginFailedMsg);
			jsonObject.put("loginType", "atme");
			jsonObject.put("sysType", "2");
		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage(unityGameObjectName, "on_login_failed", jsonObject.toString());
		Log.e(logTag, "notifyGameLoginFailed, code: " + code);
	}
	
	/**
	 * Uses the same on_login_failed message as the atme path. The two are told apart only by the
	 * loginType field, and this one adds the reason text as raise.
	 */
	public void notifyGameYMRLoginFailed(String loginType, String raise, int code) {
		
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("loginType", loginType);
			jsonObject.put("raise", raise);
			jsonObject.put("code", String.valueOf(code));
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		
		UnityPlayer.UnitySendMessage(unityGameObjectName, "on_login_failed", jsonObject.toString());
		Log.e(logTag, "notifyGameYMRLoginFailed, raise: " + raise + ", code: " + code);
	}
	
	/**
	 * msg is passed to Unity unchanged as the message body; no JSON is built.
	 */
	public void notifyGameLogout(String msg){

		UnityPlayer.UnitySendMessage(unityGameObjectName, "on_logout", msg);
	}
   
    /**
     * Single return point for channel managers after SDK sign-in. The binding flag is read at the
     * moment of the call, so bind mode must be switched on before the SDK flow finishes.
     */
    public void verifyFromSDKServer(String loginType, String extraData) {

    	if  (isBindingAccount == true) {
			verifyBindAccountFromSDKServer(loginType, extraData);
		} else {
            verifyLoginFromSDKServer(loginType, extraData);
        }
    }
    
    /**
     * Sends the channel's login data to splusLoginUrl with a signed form. The reply must be JSON
     * with an int code. On code 1, its data field must read as a JSON object holding uid,
     * channelId, loginType and timestamp.
     */
    public void verifyLoginFromSDKServer(String loginType, String extraData) {

		String platform = mGameProp.getProperty("splusServer");
        String timeStamp = MEUtils.timestamp();
        String gameKey = mGameProp.getProperty("splusGameKey");        
        // The signed string joins data, signKey, platform, timestamp and game key in that order
        // with no separators. The server has to rebuild exactly this string, so changing a field
        // or the order breaks verification.
        String sign = MEUtils.md5(extraData + signKey + platform + timeStamp + gameKey, false);
        String appId = mGameProp.getProperty("splusGameId");
       
        Bundle bundle = new Bundle();
        bundle.putString("data", extraData);
        bundle.putString("signkey", signKey);
        bundle.putString("platform", platform);
        bundle.putString("loginType", loginType);
        bundle.putString("timestamp", timeStamp);
        bundle.putString("sign", sign);
        bundle.putString("appId", appId);
        		
		MEHttpClient httpClient = new MEHttpClient();			
        	
        String loginUrl = mGameProp.getProperty("splusLoginUrl");
        // The delegate handles the reply separately from this call. The log line after it can
        // therefore run before any response is seen.
        httpClient.postAsync(loginUrl, bundle, new MEDelegate.HttpRequestDelegate() {
                                             public void onComplete(MEResponseJson response) {
                                                 
                                                 String responseStr = response.bodyString();
                                                 Log.d(logTag, "login from sdk server response! msg: " + responseStr);
                                                 
                                                 try {
                                                      JSONObject jsonObject = new JSONObject(responseStr);
                                                     
                                                      int code = jsonObject.getInt("code");
                                                                                                
                                                      // Code 1 is the only success value. Any other code
                                                      // goes to notifyLoginFailed with an empty reason, so
                                                      // Unity still gets a failure message.
                                                      if (code == 1) {
                                                    	  
                                                          String content = jsonObject.getString("data");
                                                          
                                                          JSONObject data = new JSONObject(content);
                                                          
                                                          mSGameUid = data.getString("uid");
                                                          mChannelId = data.getString("channelId");
                                                          mCurLoginType = data.getString("loginType");
                                                          mLoginServerTimestamp = data.getString("timestamp");
                                                          mLoginLocalTimestamp = MEUtils.timestamp();
                                                        
                                                          // For Google builds the server's channelId is
                                                          // replaced with the original channel tag, and that
                                                          // tag is what later orders send as channelId.
                                                          if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {
                                                        	  mChannelId = mOriginalChannel;
                                                          } else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA))  {
                                                          } else  {
                                                          }
                                                          
                                                          // Cancels the sign-in timeout toast and marks the
                                                          // account logged in before Unity hears of the
                                                          // success.
                                                          setAccountLoginSucc();
                                                        		
                                                          // Unity receives only the inner data object, not the
                                                          // outer code.
                                                          UnityPlayer.UnitySendMessage(unityGameObjectName, "on_login_success", data.toString());                                                        
                                                          Log.d(logTag, "Login form sdk server success. msg: " + data.toString());
                                                                                                                                                       
                                                       } else {

                                                    	   notifyLoginFailed(loginType, "", code);
                                                    	   Log.e(logTag, "Login form sdk server fail response: " + responseStr);
                                                       }                                                    
                                                  } catch (JSONException e) {
                                                       e.printStackTrace();
                                                       notifyLoginFailed(loginType, "", 0);
                                                  }
                                             }                                                                     
                                         }
                                     );                                                                              

        Log.d(logTag, "login from sdk server called success. url: " + loginUrl + ", data: " + extraData   
        		                                                            + ", platform: " + platform
                                                                            );
    }
    
    /**
     * Same signing and fields as a login, plus mechineCode from VisitorManager, posted to
     * splusBindAccountUrl instead. On success it updates the identity fields but not the login
     * timestamps.
     */
    public void verifyBindAccountFromSDKServer(String loginType, String extraData) {

    	String platform = mGameProp.getProperty("splusServer");
        String timeStamp = MEUtils.timestamp();
        String gameKey = mGameProp.getProperty("splusGameKey");        
        String sign = MEUtils.md5(extraData + signKey + platform + timeStamp + gameKey, false);
        String appId = mGameProp.getProperty("splusGameId");
       
        Bundle bundle = new Bundle();
        bundle.putString("data", extraData);
        bundle.putString("signkey", signKey);
        bundle.putString("platform", platform);
        bundle.putString("loginType", loginType);
        bundle.putString("timestamp", timeStamp);
        bundle.putString("sign", sign);
        bundle.putString("appId", appId);
        bundle.putString("mechineCode", VisitorManager.mMechineCode);
        
		MEHttpClient httpClient = new MEHttpClient();			
        	
        String bindAccountUrl = mGameProp.getProperty("splusBindAccountUrl");

        httpClient.postAsync(bindAccountUrl, bundle, new MEDelegate.HttpRequestDelegate() {
                                             public void onComplete(MEResponseJson response) {
                                                 
                                                 String responseStr = response.bodyString();
                                                 Log.d(logTag, "bind account from sdk server response! msg: " + responseStr);
                                                 
                                                 try {
                                                      JSONObject jsonObject = new JSONObject(responseStr);
                                                     
                                                      int code = jsonObject.getInt("code");
                                                                                                
                                                      if (code == 1) {
                                                    	  
                                                    	  String content = jsonObject.getString("data");
                                                    	  JSONObject data = new JSONObject(content);
                                                          mSGameUid = data.getString("uid");                                                          
                                                          mChannelId = data.getString("channelId");                                                          
                                                          mCurLoginType = data.getString("loginType");
                                                          
                                                          if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {
                                                        	  mChannelId = mOriginalChannel;
                                                          } else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA))  {
                                                          } else  {
                                                          }
                
                                                          setAccountLoginSucc();
                                                          
                                                        	  
                                                          UnityPlayer.UnitySendMessage(unityGameObjectName, "on_bind_account_success", data.toString());
                                                          // Binding mode ends only after Unity is told of the
                                                          // success. A failure ends it through
                                                          // notifyLoginFailed and NotifyVisitorBindFailed.
                                                          isBindingAccount = false;
                                                        	  
                                                          Log.d(logTag, "Login form sdk server success. msg: " + data.toString());
                                                                                                                                                       
                                                       } else {
                                                    	   notifyLoginFailed(loginType, "", code);
                                                    	   
                                                    	   Log.e(logTag, "bind account form sdk server fail response: " + responseStr);
                                                       }                                                    
                                                  } catch (JSONException e) {
                                                       e.printStackTrace();
                                                       notifyLoginFailed(loginType, "", 0);
                                                  }
                                             }                                                                     
                                         }
                                     );                                                                              

        Log.d(logTag, "login from sdk server called success. url: " + bindAccountUrl + ", data: " + extraData   
        		                                                            + ", platform: " + platform
                                                                            );
    	
    }
    
    
    
    /**
     * Fires an on_activate event through AppsflyerAdapter. It then sends Unity two messages: the
     * channel's capability flags and a fixed success result. The channel SDKs themselves were
     * already set up in onCreate.
     */
    public void splusInit() {    	
    	    	    	
    	AppsflyerAdapter.trackEvent("on_activate", null);

    	JSONObject flags = new JSONObject();
    	try {
			// Only the google, snda, quicksdk and cgame branches set flags. For atme no branch
			// matches, so on_init_sdk carries an empty object.
			if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {    		
	    		flags.put("isSwitchAccount", true);
				flags.put("isEnterUserCenter", false);
				flags.put("isLogout", true);
			} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {			
		    	flags.put("isSwitchAccount", true);
				flags.put("isEnterUserCenter", false);
				flags.put("isLogout", true);
	       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {
				flags.put("isSwitchAccount", true);
				flags.put("isEnterUserCenter", Extend.getInstance().isFunctionSupported(101));
				flags.put("isLogout", true);			
	       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {

				flags.put("isSwitchAccount", true);
				flags.put("isEnterUserCenter", false);
				flags.put("isLogout", true);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
    	
		String json = flags.toString();
    	UnityPlayer.UnitySendMessage(unityGameObjectName, "on_init_sdk", json);
    	Log.d(logTag, "splusInit called success!!!  Unity on_init_sdk called. json: " + json);
    	
    	// Sent for every channel, always with code "6001", the success text and sysType "2".
    	JSONObject initRet = new JSONObject();
		try {
			initRet.put("code", String.valueOf(6001));
			initRet.put("msg", "Successfully initialized");
			initRet.put("sysType", "2");
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		json = initRet.toString();
		UnityPlayer.UnitySendMessage(unityGameObjectName, "on_init_success", json);
		Log.d(logTag, "splusInit called success!!!  Unity on_init_success called. json: " + json);

    	Log.d(logTag, "splusInit called success!!!  getGameConfig_1th called");    	
    }
    
    /**
     * Only quicksdk and cgame start a login; any other channel just logs an error. The result
     * arrives later through the channel manager, not from this method.
     */
    public void splusLogin() {
    	
    	if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {
       		QuickSDKManager.instance().login();
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {
			CgameSDKManager.instance().login();
		} else {
			Log.e(logTag, "splusLogin unknow channel");
		}
    	
    	Log.d(logTag, "splusLogin called success!!!  waiting for callback");
    }
    
    public void splusEnterUser() {
    }
    
    public void splusBBS() {
    }
    
    /**
     * Logout works like login: only quicksdk and cgame act, and the outcome comes back
     * asynchronously.
     */
    public void splusLogout() {
    
    	if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {     
       		QuickSDKManager.instance().logout();    		
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {
			CgameSDKManager.instance().logout();
		} else {
			Log.e(logTag, "splusLogout unknow channel");
		}

    	Log.d(logTag, "splusLogout called success!!!  waiting for callback");
    }
    
    /**
     * Only quicksdk and cgame have an exit flow here. The google and snda branches do nothing.
     */
    public void splusExitGame() {
    
    	if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {    	
    	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {
    	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {
       		QuickSDKManager.instance().exit();
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {
			CgameSDKManager.instance().exit();
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}    	      	
    	Log.d(logTag, "splusExitGame called success!!!  waiting for callback");
    }
    
    /**
     * Account switching is handled only by quicksdk and cgame; other channels just log an error.
     */
    public void splusSwitchAccount() {
       	
    	if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {     
       		QuickSDKManager.instance().switchAccount();    		
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {
			CgameSDKManager.instance().switchAccount();
		}else {
			Log.e(logTag, "splusSwitchAccount unknow channel");
		}
    	
    	Log.d(logTag, "splusSwitchAccount called success!!!  waiting for callback");
    }    
    
    /**
     * Asks the order server for an order id. The signed form includes the logged-in uid and
     * channel id, and the reply goes to Unity as on_get_pay_order_id. The role data is saved in
     * mRechargeInfo for splusContinuePay.
     */
    public void splusRecharge(int money, String serverId, String serverName, String roleId, String roleName,
        	                  String outOrderid, String productId, String productName, String pext) {
    
    	// Rejected calls send nothing to Unity; they are only logged.
    	if (mIsRecharging) {    		
    		Log.e(logTag, "splusRecharge: last recharge is not completed yet.");
    		return;
    	}   	
    	
    	mIsRecharging = true;
    	String orderUrl = mGameProp.getProperty("splusOrderUrl");
        String timeStamp = MEUtils.timestamp();
        String gameKey = mGameProp.getProperty("splusGameKey");        
        // For example, uid "u1", productId "p9" and money 60 sign the text "u1p960" followed by
        // the timestamp and game key. money is added as its decimal text.
        String sign = MEUtils.md5(mSGameUid + productId + money + timeStamp + gameKey, false);
                        
        Bundle bundle = new Bundle();
        bundle.putString("uid", mSGameUid);     
        bundle.putString("productId", productId);   
        bundle.putString("productName", productName);
        bundle.putString("serverId", serverId);
        bundle.putString("serverName", serverName);
        bundle.putString("roleId", roleId);            
        bundle.putString("roleName", roleName);      
        // money is the only int field in the form; every other field is a string.
        bundle.putInt("money", money);
        bundle.putString("timestamp", timeStamp);
        bundle.putString("sign", sign);
        bundle.putString("channelId", mChannelId);
        
        // Only atme builds name a pay channel, myCard; every other channel sends an empty
        // payChannel.
        if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {
        	bundle.putString("payChannel", "myCard");
        } else {
        	bundle.putString("payChannel", "");
        }
        
        // Role data is stored before the reply arrives. pext is kept as the player level that
        // splusContinuePay passes on.
        mRechargeInfo.mServerId = serverId;
        mRechargeInfo.mServerName = serverName;
        mRechargeInfo.mPlayerId = roleId;
        mRechargeInfo.mPlayerName = roleName;
        mRechargeInfo.mPlayerLevel = pext;
        		
		MEHttpClient httpClient = new MEHttpClient();	
		httpClient.postAsync(orderUrl, bundle, new MEDelegate.HttpRequestDelegate() {
		                                             public void onComplete(MEResponseJson response) {
		                                                 
		                                                 String responseStr = response.bodyString();
		                                                 Log.i(logTag, "get SGame order completed. msg: " + responseStr);
		                                                 
		                                                 try {
		                                                      JSONObject jsonObject = new JSONObject(responseStr);
		                                                     
		                                                      int code = jsonObject.getInt("code");		                                                                                                		                                                     
									  			   	          
									  			   	          // data is parsed before code is checked, so every
									  			   	          // order reply, including a failure, must carry a
									  			   	          // data object. If it is missing, Unity gets a
									  			   	          // failed on_get_pay_order_id with the code alone.
									  			   	          String content = jsonObject.getString("data");
									  			   	          JSONObject data = new JSONObject(content);
		                                                     	
		                                                      if (code == 1) {
		                                                    	  
		                                                    	  // The order id, product and amount come from the
		                                                    	  // server reply, not from the arguments, so
		                                                    	  // splusContinuePay charges the amount the server
		                                                    	  // confirmed.
		                                                    	  mRechargeInfo.mCurrentOrderId = data.getString("orderid");
		                                                    	  mRechargeInfo.mCurrentProductId = data.getString("productId");
		                                                    	  mRechargeInfo.mCurrentProductName = data.getString("productName");
		                                                    	  mRechargeInfo.mCurrentProductMoney = data.getInt("money");
		                                                    	  
		                                                    	  // The reply data is forwarded with its code
		                                                    	  // overwritten: 1011 on success, 1012 on any other
		                                                    	  // server code. Unity tells the two outcomes apart
		                                                    	  // only by this field.
		                                                    	  data.put("code", "1011");
		                                                    	  String jsonString = data.toString();
		                                                    		  
		                                                    	  UnityPlayer.UnitySendMessage(unityGameObjectName, "on_get_pay_order_id", jsonString);
		                                                    	  
		                                                    	  Log.i(logTag, "unity on_get_pay_order_id called. success msg: " + jsonString);
		                                                      } else {
		                                                    	  data.put("code", "1012");
		                                                    	  
		                                                    	  String jsonString = data.toString();
		                                                    	  UnityPlayer.UnitySendMessage(unityGameObjectName, "on_get_pay_order_id", jsonString);
		                                                    	  Log.e(logTag, "unity on_get_pay_order_id called. failed msg: " + jsonString);
		                                                      }                                                    
		                                                 } catch (JSONException e) {
		                                                      e.printStackTrace();
		                                                      UnityPlayer.UnitySendMessage(unityGameObjectName, "on_get_pay_order_id", "{\"code\":\"1012\"}");
		                                                 }
		                                             }                                                                     
		                                             }
		                                             );        
		
		// A separate thread clears the recharge guard after a fixed 2500 ms, so a slow reply does
		// not keep payment blocked. An interrupt cuts the wait short but still clears the guard.
		new Thread() {
			
			public void run() {
			      
				try {
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
				
				mIsRecharging = false;
				
				Log.d(logTag, "mIsRecharging reset to false.");
			}
		}.start();		
		
		Log.d(logTag, "splusRecharge called success. url: " + orderUrl + ", waiting for response.");		
    }
    
    /**
     * Starts the channel's pay flow with the order stored from the last successful splusRecharge
     * reply. If none has arrived, the fields hold their initial empty strings, server id "1",
     * level "0" and amount 0. The quantity is fixed at 1.
     */
    public void splusContinuePay() {
    	    	    	
    	if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {
        	
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});

    	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {
    		QuickSDKManager.instance().pay(
    				mRechargeInfo.mCurrentOrderId,
        			mRechargeInfo.mServerId,
        			mRechargeInfo.mServerName,
        			mRechargeInfo.mCurrentProductId,
        			mRechargeInfo.mCurrentProductName, 1,
        			mRechargeInfo.mCurrentProductMoney,
        			mRechargeInfo.mPlayerId,
        			mRechargeInfo.mPlayerName,
        			mRechargeInfo.mPlayerLevel);

       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {
			CgameSDKManager.instance().pay(
					mRechargeInfo.mCurrentOrderId,
					mRechargeInfo.mServerId,
					mRechargeInfo.mServerName,
					mRechargeInfo.mCurrentProductId,
					mRechargeInfo.mCurrentProductName, 1,
					mRechargeInfo.mCurrentProductMoney,
					mRechargeInfo.mPlayerId,
					mRechargeInfo.mPlayerName,
					mRechargeInfo.mPlayerLevel);
		}else {
    		Log.e(logTag, "splusContinuePay unknow channel");
    	}
    	
    	Log.d(logTag, "splusContinuePay called success.");    	
    }
    
    /**
     * Role and level data are forwarded only to quicksdk and cgame. stats goes as the sixth
     * argument of setGameRoleInfo.
     */
    public void splusSendGameStatics(String serverId, String serverName, String roleId, String roleName,
        	                         String level, String stats, String extend1, String extend2) {
        
    	if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {     		    		
    	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA)) {			    		
       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_ATME)) {
		} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_QUICKSDK)) {
			QuickSDKManager.instance().setGameRoleInfo(serverId, serverName, roleId, roleName, level, stats);

       	} else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_CGAME)) {
			CgameSDKManager.instance().setGameRoleInfo(serverId, serverName, roleId, roleName, level, stats);
		}
    }
    
    public void splusOnDestroy() {
    	
    	runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    		}
    	});
    	  	
    	Log.d(logTag, "splusOnDestroy called success.");
    }
    
	/**
	 * On the UI thread, opens fileName as a filesystem path, decodes it into a bitmap and wraps it
	 * as Facebook photo share content. Any exception while opening or decoding reports code 2002
	 * to Unity. The stream is closed in finally whichever path is taken.
	 */
	public void splusFacebookShare(final String fileName)
	{
		Log.e(logTag, "begin facebook share");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FileInputStream fis = null;
				
				try {
					fis = new FileInputStream(fileName);
					Bitmap bmp = BitmapFactory.decodeStream(fis);
					SharePhoto photo = new SharePhoto.Builder().setBitmap(bmp).build();
					SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
					boolean canShare = false;
					if (!canShare) {
						notifyFacebookShareResult(FacebookManager.FACEBOOK_SDK_SHARE_NOTSUPPORT, "");
					}

				} catch (Exception e) {
					notifyFacebookShareResult(FacebookManager.FACEBOOK_SDK_SHARE_EXEPTION, "");
					Log.i(logTag, "share failed!" + e.getMessage());
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Result 1 sends on_facebook_share_success with an empty body. Any other value sends
	 * on_facebook_share_fail with msg and the code as a string.
	 */
	private void notifyFacebookShareResult(int result, String msg) {
		Log.e(logTag, "facebook share code:" + result);
		if (result == FacebookManager.FACEBOOK_SDK_SHARE_SUCCESS) {
			UnityPlayer.UnitySendMessage(unityGameObjectName, "on_facebook_share_success", "");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("msg", msg);
				jsonObject.put("code", String.valueOf(result));
			} catch (Exception e) {
				e.printStackTrace();
			}
			UnityPlayer.UnitySendMessage(unityGameObjectName, "on_facebook_share_fail", jsonObject.toString());
		}
	}

	/**
	 * Builds a TLS SSLContext with the platform's default key and trust managers. It installs that
	 * context as the process default and as HttpsURLConnection's default socket factory. It also
	 * wraps the default hostname verifier so each check is logged before the platform decides. Any
	 * exception keeps the earlier defaults and is only logged.
	 */
	private void installHttpsDefaults()
	{		      		  				
		try {		      		
			SSLContext ctx = SSLContext.getInstance("TLS");
			// default trust managers: server certificates are checked by the platform
			ctx.init(null, null, null);	            
			// Taken before setDefaultHostnameVerifier replaces it, so the wrapper hands off to the
			// platform verifier rather than calling itself.
			final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		    HostnameVerifier hv = new HostnameVerifier() {
		    	@Override		    	
				public boolean verify(String hostname, SSLSession session) {
					Log.d(logTag, "Warning: URL Host: " + hostname + " vs. " + session.getPeerHost());                     
                  	return defaultVerifier.verify(hostname, session);  
				}		        
	        };
	        
			SSLContext.setDefault(ctx);                         
	        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
	        HttpsURLConnection.setDefaultHostnameVerifier(hv);
	        
	        Log.d(logTag, "installHttpsDefaults success...");
	        
		} catch(Exception e) {		      			
			e.printStackTrace();
			Log.e(logTag, "installHttpsDefaults failed...");
		}         
	}
	
	/**
	 * Lets other classes send messages to the same Unity receiver object.
	 */
	public static String getUnityGameobject()
	{
		return unityGameObjectName;
	}

	/**
	 * Read by verifyFromSDKServer and notifyLoginFailed when the SDK reports back, so it must be
	 * set before the channel flow finishes.
	 */
	public void setBindingAccount(boolean isBindingAccount)
	{
        this.isBindingAccount = isBindingAccount;
    }
	
	public boolean isBindAccount(){
		return isBindingAccount;
	}
  
    /**
     * Mutable holder for one payment. Server id defaults to "1" and player level to "0" until
     * splusRecharge supplies them. The constructor sets the order fields back to the same values
     * as their initialisers.
     */
    private class RechargeInfo {
    	
    	public String mCurrentOrderId = "";
	    public String mCurrentProductId = "";
	    public String mCurrentProductName = "";
	    public int    mCurrentProductMoney = 0;
	      	    
	    public String mServerId = "1";
	    public String mServerName = "";
	    public String mPlayerId = "";
	    public String mPlayerName = "";
	    public String mPlayerLevel = "0";
	    
	    public RechargeInfo() {	    	
	    	mCurrentOrderId = "";
		    mCurrentProductId = "";
		    mCurrentProductName = "";
		    mCurrentProductMoney = 0;
	    }
    }
    
    /**
     * Cancels any pending sign-in toast first, so a late timer cannot fire after a successful
     * login or bind.
     */
    private void setAccountLoginSucc()
    {
    	cancelSignInTimer();
    	mAccountLoginSucc = true;    	
    	Log.d(logTag, "(setAccountLoginSucc) called");
    }
         
	/**
	 * Clears only the flag; a running sign-in timer is left scheduled.
	 */
	public void resetAccountLoginSucc()
    {
    	mAccountLoginSucc = false;
    	Log.d(logTag, "(resetAccountLoginSucc) called");
    }
    
    public boolean isAccountLoginSucc()
    {
    	return mAccountLoginSucc;    	
    }

    /**
     * Cancels any earlier timer first, so repeated calls leave one pending toast 30 s after the
     * most recent call. The task runs on the Timer's own thread. It prepares a Looper there, since
     * a Toast needs one on the calling thread, and then loops so the toast can be handled.
     */
    public void startSignInTimer()
    {
    	cancelSignInTimer();
    	
    	mSignInResponseTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run()
			{
				Looper.prepare();

				// The message is looked up by its resource name through MEResourceUtil, not
				// through a generated R id.
				String toastContext = getString(MEResourceUtil.getString(getApplicationContext(), "ymr_sign_timeout_toast"));								
				Toast toast = Toast.makeText(getApplicationContext(), toastContext, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				// The loop ends once the long toast (3.5 s) is gone, so this task returns and the
				// Timer's thread can end.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Looper.myLooper().quit();
					}
				}, 4000);
				Looper.loop();
			}
		};

		mSignInResponseTimer.schedule(timerTask, SIGN_IN_TIMEOUT_TIME);
		
		Log.d(logTag, "(startSignInTimer) called");
    }
    
    /**
     * Can be called when no timer exists. The field is set to null either way, so startSignInTimer
     * always builds a fresh Timer.
     */
    private void cancelSignInTimer()
    {
    	if (mSignInResponseTimer != null) {
    		mSignInResponseTimer.cancel();
    	}
    	
    	mSignInResponseTimer = null;
    	
    	Log.d(logTag, "(cancelSignInTimer) called");
    }
    
    
    /**
     * Login variant that adds the channel user id as quickUID and channelType from
     * MainActivity.getChannelLabel. Its sign covers data, platform, timestamp and game key,
     * without signKey. It never checks binding mode, so it always logs in. Failures still go
     * through notifyLoginFailed.
     */
    public void verifyQuickLoginFromSDKServer(String loginType, String extraData,String uid) {

		String platform = mGameProp.getProperty("splusServer");
        String timeStamp = MEUtils.timestamp();
        String gameKey = mGameProp.getProperty("splusGameKey");
        String sign = MEUtils.md5(extraData + platform + timeStamp + gameKey, false);
        String appId = mGameProp.getProperty("splusGameId");
        String channelType = MainActivity.getChannelLabel();
        
        Bundle bundle = new Bundle();
        bundle.putString("data", extraData);
        bundle.putString("signkey", signKey);
        bundle.putString("platform", platform);
        bundle.putString("loginType", loginType);
        bundle.putString("timestamp", timeStamp);
        bundle.putString("sign", sign);
        bundle.putString("appId", appId);
        bundle.putString("quickUID", uid);
		bundle.putString("channelType", channelType);

		MEHttpClient httpClient = new MEHttpClient();			
        	
        String loginUrl = mGameProp.getProperty("splusLoginUrl");
        httpClient.postAsync(loginUrl, bundle, new MEDelegate.HttpRequestDelegate() {
                                             public void onComplete(MEResponseJson response) {
                                                 
                                                 String responseStr = response.bodyString();
                                                 Log.d(logTag, "login from sdk server response! msg: " + responseStr);
                                                 
                                                 try {
                                                      JSONObject jsonObject = new JSONObject(responseStr);
                                                     
                                                      int code = jsonObject.getInt("code");
                                                                                                
                                                      if (code == 1) {
                                                    	  
                                                          String content = jsonObject.getString("data");
                                                          
                                                          JSONObject data = new JSONObject(content);
                                                          
                                                          mSGameUid = data.getString("uid");
                                                          mChannelId = data.getString("channelId");
                                                          mCurLoginType = data.getString("loginType");
                                                          mLoginServerTimestamp = data.getString("timestamp");
                                                          mLoginLocalTimestamp = MEUtils.timestamp();
                                                        
                                                          if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_GOOGLE)) {
                                                        	  mChannelId = mOriginalChannel;
                                                          } else if (mOriginalChannel.equalsIgnoreCase(LOGIN_TYPE_SNDA))  {
                                                          } else  {
                                                          }
                                                          
                                                          setAccountLoginSucc();                                                 		
                                                          // Unlike verifyLoginFromSDKServer, Unity receives
                                                          // the whole reply, outer code and data included, not
                                                          // just the data object.
                                                          UnityPlayer.UnitySendMessage(unityGameObjectName, "on_login_success", jsonObject.toString());                                                                                                                     
                                                          Log.d(logTag, "Login form sdk server success. msg: " + data.toString());
                                                                                                                                                       
                                                       } else {

                                                    	   notifyLoginFailed(loginType, "", code);
                                                    	   Log.e(logTag, "Login form sdk server fail response: " + responseStr);
                                                       }                                                    
                                                  } catch (JSONException e) {
                                                       e.printStackTrace();
                                                       notifyLoginFailed(loginType, "", 0);
                                                  }
                                             }                                                                     
                                         }
                                     );                                                                              

        Log.d(logTag, "login from sdk server called success. url: " + loginUrl + ", data: " + extraData   
        		                                                            + ", platform: " + platform
                                                                            );
    }
    
    
    
}
