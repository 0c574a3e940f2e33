/*
 * Receives repeated device location fixes from the AMap SDK and forwards each one to a Unity game
 * object as a JSON message. A single shared instance is set up by onCreate, which builds the
 * location client with fixed options and attaches the listener. startLocation and stopLocation
 * then drive updates until onDestroy releases the client. Each callback ends in one
 * UnitySendMessage call: to the success method with coordinates, accuracy and provider, or to the
 * failure method with an error code.
 */
package com.ixmeno.splus.amap;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixmeno.splus.SGameUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapLocationManager {
	
	private final String TAGS = "AMapLocationManager";
	/**
	 * Target object name for every UnitySendMessage call below; Unity delivers a message only to
	 * an object with exactly this name.
	 */
	private final String UNITY_GAMEOBJECT = "(singleton) YMRLocationService";

	private static AMapLocationManager mInstance = null;
	private SGameUnityPlayerActivity mMainActivity = null;
	
	/**
	 * Lazily creates the shared instance on first call, so the client set by onCreate is seen by
	 * every later caller.
	 */
	public static AMapLocationManager instance()
	{
		if (mInstance == null)
			mInstance = new AMapLocationManager();
		return mInstance;
	}
	
	private AMapLocationClient locationClient = null;
	
	public AMapLocationManager()
	{

	}
	
	/**
	 * Must run before startLocation or stopLocation, since those use locationClient without a null
	 * check.
	 */
	public void onCreate(SGameUnityPlayerActivity mainActivity)
	{
		mMainActivity = mainActivity;
		locationClient = new AMapLocationClient(mMainActivity.getApplicationContext());
        locationClient.setLocationOption(getDefaultOption());
        locationClient.setLocationListener(locationListener);
        Log.d(TAGS, "onCreate called success...");
	}

	public void onDestroy()
	{
		// Clearing the field makes a second onDestroy a no-op, but startLocation afterwards hits a
		// null client until onCreate runs again.
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
		}
		
		Log.d(TAGS, "onDestroy called success...");
	}
	
	AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // Three outcomes: error code 0 goes to on_amap_location_success, any other code is
            // sent to on_amap_location_failed, and a null fix sends code "-1" to the same failure
            // method.
            if (null != loc) {
                if(loc.getErrorCode() == 0)
                {
                    JSONObject jsonObject = new JSONObject();
                    try {
                    	jsonObject.put("code", 0);
                        
                        // 转换坐标系
                        double longitude = loc.getLongitude();
                        double latitude = loc.getLatitude();
                        // The raw coordinates are not sent; the "lon" and "lat" entries of this
                        // returned map become the JSON longitude and latitude.
                        Map<String, Double> posMap = WGSTOGCJ02.gcj2wgs(longitude, latitude);
						jsonObject.put("longitude", posMap.get("lon"));
						jsonObject.put("latitude" , posMap.get("lat"));
						
						jsonObject.put("accuracy" , loc.getAccuracy());
						jsonObject.put("provider" , loc.getProvider());
                    } catch (JSONException e) {
					    e.printStackTrace();
					} catch (Exception e) {
					    e.printStackTrace();
					} 
                    String json_str = jsonObject.toString();
                    UnityPlayer.UnitySendMessage(UNITY_GAMEOBJECT, "on_amap_location_success", json_str);
                    Log.d(TAGS, "onLocationChanged, get location success, json: " + json_str);
                }
                else
                {
                	JSONObject jsonObject = new JSONObject();
                    try {
                    	jsonObject.put("code", loc.getErrorCode());
                    } catch (JSONException e) {
					    e.printStackTrace();
					}
                    String json_str = jsonObject.toString();
                    UnityPlayer.UnitySendMessage(UNITY_GAMEOBJECT, "on_amap_location_failed", json_str);
                    Log.e(TAGS, "onLocationChanged, get location failed, json: " + json_str);
                }
            } else {
            	JSONObject jsonObject = new JSONObject();
                try {
                	jsonObject.put("code", "-1");
				} catch (JSONException e) {
				    e.printStackTrace();
				}
            	UnityPlayer.UnitySendMessage(UNITY_GAMEOBJECT, "on_amap_location_failed", jsonObject.toString());
                Log.e(TAGS, "onLocationChanged, get location failed, return null");
            }
        }
    };
    
    
    public void startLocation()
    {
    	locationClient.startLocation();
    	Log.d(TAGS, "AMap location started...");
    }
    
    public void stopLocation()
    {
    	locationClient.stopLocation();
    	Log.d(TAGS, "AMap location stopped...");
    }
    
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//不设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        // With once-location off, this interval makes the listener fire roughly every 10 seconds
        // while the client is started.
        mOption.setInterval(10000);//设置定位间隔为10秒
        mOption.setNeedAddress(true);//返回逆地理地址信息
        mOption.setOnceLocation(false);//持续定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//网络请求使用HTTPS协议
        return mOption;
    }
}
