/*
 * Connects a Unity game to the Facebook Android SDK for login, account binding, logout and sharing
 * a screenshot file as a photo. A single instance holds the host activity and one CallbackManager
 * created in init, which must run before any other call. The activity forwards its results through
 * onActivityResult so the SDK can fire the registered callbacks. Login outcomes go back to the
 * activity for server verification or failure reporting. Share outcomes go straight to the Unity
 * object as messages, failures carrying a JSON payload.
 */
package com.ixmeno.splus.facebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.ixmeno.splus.SGameUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager
{

	/**
	 * Failure codes reach Unity as strings under "code" in the share-fail payload, while success
	 * is reported by a separate message with an empty argument.
	 */
	public static final int FACEBOOK_SDK_SHARE_SUCCESS = 1;
	public static final int FACEBOOK_SDK_SHARE_CANCEL = 2001;
	public static final int FACEBOOK_SDK_SHARE_EXEPTION = 2002;
	public static final int FACEBOOK_SDK_SHARE_NOTSUPPORT = 2003;
	
    private static final String TAGS = "FacebookManager";
    /**
     * Lazily created singleton; the inner login callbacks reach the manager through this field and
     * do nothing while it is null.
     */
    private static FacebookManager mInstance = null;
    
    private final String LOG_TAG = "FacebookSDK";
	/**
	 * Read permissions requested on every login; doLogin copies them into a list for the SDK.
	 */
	private final String[] permissions = new String[] {"public_profile"};

	private SGameUnityPlayerActivity mMainActivity;
	/**
	 * Shared by the share dialog and every LoginManager callback registration; it stays null until
	 * init runs.
	 */
	private CallbackManager callbackManager;
	private ShareDialog shareDialog = null;
	
	/**
	 * Path of the image waiting to be shared; it survives a possible login detour and is cleared
	 * after each share attempt.
	 */
	private String mSharingFileName = null;
	
    public static FacebookManager instance()
    {
        if (mInstance == null)
        {
            mInstance = new FacebookManager();
        }
        return mInstance;
    }
    
    public FacebookManager()
    {    	
    }
    
    /**
     * Must run before any login, share or result forwarding, because it creates callbackManager
     * and the dialog, whose share callback is registered once here.
     */
    public void init(SGameUnityPlayerActivity activity)
    {
    	mMainActivity = activity;
    	// 初始化facebook sdk
    	FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create(); 
        shareDialog = new ShareDialog(mMainActivity);
        shareDialog.registerCallback(callbackManager, new FacebookShareCallbackHandler());        
        Log.i(LOG_TAG, "facebook sdk init success");
    }
    
    public void onActivityResult(int requestCode, int responseCode, Intent intent) 
    {
    	Log.i(LOG_TAG, "onActivityResult called. Data incoming...");
		Log.i(LOG_TAG, "-- responseCode: " + responseCode);
		Log.i(LOG_TAG, "-- requestCode: " + requestCode);
		
        // bundleToJSON is only reached with non-null extras; the logging just traces the incoming
        // data.
        if (intent == null || intent.getExtras() == null)
        {
        	Log.i(LOG_TAG, "-- extras were null. nothing to report.");
		} 
        else 
        {
			Log.i(LOG_TAG, "-- bundle: " + FacebookUtil.bundleToJSON(intent.getExtras()));
	    }   

		// The hosting activity must call this method from its own onActivityResult; without this
		// forward the login and share callbacks never fire.
		callbackManager.onActivityResult(requestCode, responseCode, intent);
    }
    
    /**
     * Resets the activity's sign-in state and starts its timer before the SDK login begins. The
     * callback is registered again on each call, so the next login result goes to the plain login
     * handler rather than the share-login one.
     */
    public void login()
    {    	
    	mMainActivity.setBindingAccount(false);
    	mMainActivity.resetAccountLoginSucc();
    	mMainActivity.startSignInTimer();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback()); 
		doLogin();
    }
    
    public void bindAccount()
    {    	
    	// Differs from login only in the binding flag given to the activity; the callback and the
    	// login request are the same.
    	mMainActivity.setBindingAccount(true);
    	mMainActivity.resetAccountLoginSucc();
    	mMainActivity.startSignInTimer();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback());
		doLogin();
    }
    
    public void doLogin()
    {
    	// The SDK call is posted to the UI thread, so this method may be called from any thread.
    	mMainActivity.runOnUiThread(new Runnable() {
			public void run() {
				List<String> permissionList = new ArrayList<String>(permissions.length);
				for (int i = 0; i < permissions.length; ++i){
					permissionList.add(permissions[i]);
				}
				LoginManager.getInstance().logInWithReadPermissions(mMainActivity, permissionList);
			}
		});
    }    
    
    public void switchAccount()
    {
    	logout();
    }
    
    public void logout()
    {    	
        // With no current token nothing happens, so the game gets no logout notice in that case.
        if (AccessToken.getCurrentAccessToken() != null) 
        {
        	Log.i(LOG_TAG, "logging out user: " + AccessToken.getCurrentAccessToken().getUserId());
        	LoginManager.getInstance().logOut();
        	mMainActivity.notifyGameLogout("");
        }
    }
    
    public void shareSreenSnapshot(String fileName)
    {
    	// 先登录
    	mSharingFileName = fileName;
    	// A missing or expired token first sends the user through login with the share-login
    	// callback, which resumes the share on success; otherwise the share starts at once. Either
    	// way the path waits in mSharingFileName until doSreenSnapshot reads it.
    	if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired())
    	{
    		LoginManager.getInstance().registerCallback(callbackManager, new FacebookShareLoginCallback());
    		doLogin();
    	}    	
    	else
    	{
    		// 分享
    		doSreenSnapshot();
    	}
    }
    
    private void doSreenSnapshot()
    {
    	// The work runs later on the UI thread, so a second share request made before then would
    	// replace the path this run reads.
    	mMainActivity.runOnUiThread(new Runnable() 
		{
            public void run() 
            {
            	FileInputStream is = null;
            	// Any failure here, such as a missing file or a null path, is reported to Unity as
            	// code 2002 with the exception message.
            	try
            	{
            		is = new FileInputStream(mSharingFileName);
            		Bitmap image = BitmapFactory.decodeStream(is);
                    SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
                    SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(photo).build();         
                       
                    // If the dialog cannot show photo content, the caller gets code 2003 instead.
                    // When it can, the dialog's outcome arrives later through
                    // FacebookShareCallbackHandler.
                    if (ShareDialog.canShow(SharePhotoContent.class))
                    {
                    	shareDialog.show(sharePhotoContent); 
                    	Log.i(LOG_TAG, "share in app!");		  
                    }
                    else
                    {
                    	notifyShareFail(FACEBOOK_SDK_SHARE_NOTSUPPORT, "");
                    	Log.i(LOG_TAG, "share not support!");
                    }
            	}
            	catch(Exception e)
            	{
            		notifyShareFail(FACEBOOK_SDK_SHARE_EXEPTION, e.getMessage());
                	Log.i(LOG_TAG, "share failed!" + e.getMessage());
            	}
            	finally
            	{
            		if(is != null)
            		{
            			try 
            			{
							is.close();
						} 
            			catch (IOException e) 
            			{
							e.printStackTrace();
						}
            		}
            		// Cleared in every outcome. A later share login without a new call to
            		// shareSreenSnapshot therefore has no path to open and reports code 2002.
            		mSharingFileName = null;
            	}
            }
		});
    }
    
	/**
	 * Handles outcomes of the dialog shown in doSreenSnapshot. Success sends
	 * on_facebook_share_success with an empty argument; cancel and error go through
	 * notifyShareFail with 2001 and 2002.
	 */
	private class FacebookShareCallbackHandler implements FacebookCallback<Sharer.Result> 
    {
    	public void onSuccess(Sharer.Result result) 
    	{
    		UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(), "on_facebook_share_success", "");
    		Log.i(LOG_TAG, "share success. postId: " + result.getPostId());
        }

        public void onCancel() 
        {
        	Log.i(LOG_TAG, "cancel share!");
        	notifyShareFail(FACEBOOK_SDK_SHARE_CANCEL, "");
        }

        public void onError(FacebookException error) 
        {
        	Log.i(LOG_TAG, "share error! exception:" + error.getMessage());
        	notifyShareFail(FACEBOOK_SDK_SHARE_EXEPTION, error.getMessage());
        }       
    }	 
    
    /**
     * Used only when sharing needed a login first. A completed login continues to the share, while
     * a cancelled or failed login is reported as a share cancel or share error rather than as a
     * login failure.
     */
    private class FacebookShareLoginCallback implements FacebookCallback<LoginResult> 
	{
        @Override
        public void onSuccess(LoginResult loginResult) 
        {
        	if (mInstance != null)
        	{
        		// 分享
        		mInstance.doSreenSnapshot(); 
        	}
        }
        
        public void onCancel() 
        {
        	Log.i(LOG_TAG, "cancel share!");
        	notifyShareFail(FACEBOOK_SDK_SHARE_CANCEL, "");
        }

        public void onError(FacebookException error) 
        {
        	Log.i(LOG_TAG, "share error! exception:" + error.getMessage());
        	notifyShareFail(FACEBOOK_SDK_SHARE_EXEPTION, error.getMessage());
        }
    }
	
    /**
     * Same numeric values as the share cancel and exception codes, but these go to the activity's
     * login-failure path instead of Unity share messages.
     */
    private final int FACEBOOK_SDK_LOGIN_CANCEL = 2001;
	private final int FACEBOOK_SDK_LOGIN_EXEPTION = 2002;
	
	private class FacebookLoginCallback implements FacebookCallback<LoginResult> 
	{
        public FacebookLoginCallback() 
        {

        }
        
        @Override
        public void onSuccess(LoginResult loginResult) 
        {
        	if (mInstance != null)
        	{
        		mInstance.onLoginSuccess(loginResult.getAccessToken());
        	}
        }

        public void onCancel() 
        {
        	if (mInstance != null)
        	{
        		mMainActivity.notifyLoginFailed(SGameUnityPlayerActivity.LOGIN_TYPE_FACEBOOK, "", FACEBOOK_SDK_LOGIN_CANCEL);
        	}
        }

        public void onError(FacebookException error) 
        {
        	if (mInstance != null)
        	{
        		// The SDK session is cleared before the failure is reported, so a failed login
        		// leaves no current token behind.
        		LoginManager.getInstance().logOut();        		
        		mMainActivity.notifyLoginFailed(SGameUnityPlayerActivity.LOGIN_TYPE_FACEBOOK, error.getMessage(), FACEBOOK_SDK_LOGIN_EXEPTION);
        	}
        }
    }
	
	/**
	 * Packs the user id and token as JSON, for example {"userId":"42","token":"abc"}, and hands it
	 * to the activity for server verification. If a put throws, whatever was already added is
	 * still sent.
	 */
	private void onLoginSuccess(AccessToken accessToken)
	{
		String userId = accessToken.getUserId();
		String token = accessToken.getToken();
		Log.i(LOG_TAG, String.format("login fackbook success user:%s", userId));
		
		JSONObject jsonObj = new JSONObject();
		try 
		{
			jsonObj.put("userId", userId);
			jsonObj.put("token", token);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		mMainActivity.verifyFromSDKServer(SGameUnityPlayerActivity.LOGIN_TYPE_FACEBOOK, jsonObj.toString());
	}
	
	/**
	 * Builds the share-failure payload with code stored as text, so a cancel yields msg "" and
	 * code "2001". A null message, which getMessage can return, leaves the msg key out, and the
	 * payload is sent even if a put fails.
	 */
	private void notifyShareFail(int code, String msg)
	{
		JSONObject jsonObject = new JSONObject();
		try 
		{
			jsonObject.put("msg", msg);
			jsonObject.put("code", String.valueOf(code));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    	
		UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(), "on_facebook_share_fail", jsonObject.toString());
	}

	
    /**
     * Called from the activity's resume and pause so the SDK's app event logging knows when the
     * app is active.
     */
    public void onResume() 
    {
        AppEventsLogger.activateApp(mMainActivity);
        Log.d(TAGS, "AppEventsLogger.activateApp called success...");
    }

    public void onPause() 
    {
        AppEventsLogger.deactivateApp(mMainActivity);
        Log.d(TAGS, "AppEventsLogger.deactivateApp called success...");
    }
}
