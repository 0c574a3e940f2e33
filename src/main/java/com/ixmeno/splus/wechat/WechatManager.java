/*
 * Shares a screenshot file to the WeChat timeline and reports the outcome to Unity through
 * UnitySendMessage. init creates and registers the IWXAPI, and shareSreenSnapshot relies on it, so
 * init must come first. The share checks WeChat, then on the UI thread decodes the file, adds a
 * 100x100 PNG thumbnail and sends the request. A refused send and the later responses given to
 * onResult end in on_wechat_share_success or on_wechat_share_fail, where failures carry a JSON
 * message and code.
 */
package com.ixmeno.splus.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ixmeno.splus.SGameUnityPlayerActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

public class WechatManager {
	/**
	 * Edge length in pixels: the thumbnail is forced square whatever the image's aspect ratio.
	 */
	private static final int THUMB_SIZE = 100;
	private final String LOG_TAG = "WechatSDK";
	/**
	 * Failure codes sent as the string "code" field by notifyShareFail.
	 */
	private final int WECHAT_SDK_SHARE_CANCEL = 2001;
	private final int WECHAT_SDK_SHARE_EXEPTION = 2002;
	private final int WECHAT_SDK_SHARE_DENIED = 2003;
	private final int WECHAT_SDK_SHARE_NOINSTALL = 2004;
	private static WechatManager mInstance;
	
	private IWXAPI api;
	private SGameUnityPlayerActivity mMainActivity;
	
	public static WechatManager instance() {
		if (mInstance == null)
			mInstance = new WechatManager();
		
		return mInstance;
	}
	
	public void init(final SGameUnityPlayerActivity activity) {
		// With a null activity nothing is set up.
		if (activity != null) {
		 	mMainActivity = activity;
		 	String packageName = mMainActivity.getPackageName();
			String appId = getAppId(packageName);
		 	Log.i(LOG_TAG, "appId:"+appId+",packageName:"+packageName);
		 	api = WXAPIFactory.createWXAPI(activity, appId);
			api.registerApp(appId);
		}
	}
	
	/**
	 * Maps WeChat response codes: success sends "success"; cancel and denied get their own codes;
	 * every other code becomes 2002 "exception".
	 */
	public void onResult(BaseResp resp) {
		Log.i(LOG_TAG, resp.toString());
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Log.i(LOG_TAG, "share sucdess!");
			UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(), "on_wechat_share_success", "success");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Log.i(LOG_TAG,"share cancel!");
			notifyShareFail(WECHAT_SDK_SHARE_CANCEL, "cancel");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Log.i(LOG_TAG,"share deneid!");
			notifyShareFail(WECHAT_SDK_SHARE_DENIED, "denied");
			break;
		default:
			// errStr may be null, and it is replaced only for the log line.
			String error = resp.errStr == null?"null":resp.errStr;
			Log.i(LOG_TAG,"share error:"+ error+"errorCode:"+resp.errCode);
			notifyShareFail(WECHAT_SDK_SHARE_EXEPTION, "exception");
			break;
		}
	}
	
	public void shareSreenSnapshot(final String fileName){
		// Both checks must pass, and either failure reports code 2004.
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			this.doSreenSnapshot(fileName);
		}else {
			String info = !api.isWXAppSupportAPI()? "no support api!":"no install wechat!";
			Log.i(LOG_TAG, info);
			notifyShareFail(WECHAT_SDK_SHARE_NOINSTALL, "no install wechat");
		}
	}
	
	private void doSreenSnapshot(final String fileName) {
		// Work is posted to the UI thread, so this returns before sending; results arrive only
		// through the Unity callbacks.
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(fileName);
					Bitmap bmp = BitmapFactory.decodeStream(fis);
					WXImageObject wxObj = new WXImageObject(bmp);
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = wxObj;
					
					// The scaled copy is made before the source is recycled, since scaling reads
					// its pixels.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
					bmp.recycle();
					// Passing true frees the thumbnail once its PNG bytes are encoded.
					msg.thumbData = bmpToByteArray(thumbBmp, true);
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// Gives "img" followed by the current milliseconds, a distinct id unless two
					// sends share a millisecond.
					req.transaction = buildTransaction("img");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					// True means the request was handed to WeChat, and the user's final result
					// comes later through onResult.
					boolean isSuccess = api.sendReq(req);
					if (isSuccess) {
						Log.i(LOG_TAG, "send wechat share success fileName:"+fileName
								+"  bytecount:"+thumbBmp.getByteCount()+" dataCount:"+msg.thumbData.length
								+" imageCount:"+bmp.getByteCount() );
					}else {
						Log.i(LOG_TAG, fileName+" send fail! bytecount:"+thumbBmp.getByteCount()+" dataCount:"+msg.thumbData.length
								+" imageCount:"+bmp.getByteCount());
						notifyShareFail(WECHAT_SDK_SHARE_EXEPTION, "send fail");
					}
				
				} catch (Exception e) {
					notifyShareFail(WECHAT_SDK_SHARE_EXEPTION, e.toString());
					Log.i(LOG_TAG, fileName +" Exceptiopn:"+e.toString());
					e.printStackTrace();
				}finally{
					// The stream is closed on every path, success or failure.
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
	
	private String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}	
	
	private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the bytes.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}	
	
	public static String getAppId(String packageName){
		return "";
	}
	
	/**
	 * Builds, for example, {"msg":"cancel","code":"2001"}, with the code sent as a string.
	 */
	private void notifyShareFail(int errorCode, String info) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("msg", info);
			jsonObject.put("code", String.valueOf(errorCode));
		} catch (Exception e) {
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage(SGameUnityPlayerActivity.getUnityGameobject(), "on_wechat_share_fail", jsonObject.toString());
	}
}
