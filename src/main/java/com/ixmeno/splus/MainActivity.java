/*
 * Hosts the Unity game and provides static helpers that the script side calls through the instance
 * kept in gCurrentActivity. The constructor stores that instance, onCreate sets up voice
 * recognition once, and each gain of window focus re-applies immersive fullscreen. The other
 * static methods read device, package and network details and restart the app. They also choose
 * values by channel from the static fields mOriginalChannel and mGameProp, and pass push and
 * location calls to their SDK managers. Every helper that uses gCurrentActivity needs an activity
 * to have been constructed first.
 */
package com.ixmeno.splus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import cn.qualemex.framework.sdk.MEFrameVar;

import com.ixmeno.splus.amap.AMapLocationManager;
import com.ixmeno.splus.quick.QuickSDKManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.List;

public class MainActivity extends SGameUnityPlayerActivity
{
	/**
	 * Set in the constructor, so it refers to the most recently created activity; the static
	 * helpers below all read it.
	 */
	public static MainActivity gCurrentActivity = null;
	public BaseVoiceRecogniton mVoiceRecognition;
	
	/**
	 * Starts empty; getADID returns it only for the atme channel.
	 */
	public static String mGoogleADID = "";
	
    public MainActivity() {
    	gCurrentActivity = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //-------------------
        // init voice
        //-------------------
        if (mVoiceRecognition == null) {
            mVoiceRecognition = new IFlyVoiceRecogniton();
            mVoiceRecognition.Init(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // background push notification will get here
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive sticky mode needs API 19. It is re-applied on every focus gain because the
        // system can bring the bars back while focus is away, for example during a dialog.
        if (hasFocus && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static String getExternalSdcardpath() {
        // Returns an empty string rather than a path when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Finds this app among the installed packages, reads the length of its APK from
     * publicSourceDir and returns it in whole megabytes. If the package is not in the list, it
     * returns 100.
     */
    public static int getApkSize() {
        PackageManager packageMgr = gCurrentActivity.getPackageManager();
        String appname = "";
        appname = gCurrentActivity.getPackageName();
        try {
            PackageInfo packageInfo = packageMgr.getPackageInfo(appname, 0);
            // If the lookup throws, appname keeps the getPackageName value and the search below
            // still runs.
            appname = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        List<ApplicationInfo> packages = packageMgr.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < packages.size(); i++) {
            ApplicationInfo applicationInfo = packages.get(i);
            if (!applicationInfo.packageName.equals(appname)) {
                continue;
            }
            String apkPath = applicationInfo.publicSourceDir;     // 获得运行该程序的APK文件存放在什么地方
            int size = (int) new File(apkPath).length();
            Log.d("[SGameSDK]", appname + " size: " + size);
            // Both divisions truncate, so the result is rounded down; e.g. 157,810,688 bytes gives
            // 154131 KB, then 150 MB.
            return (size / 1024) / 1024;
        }

        return 100;
    }

    public static void restartApp ()
    {
        Intent intent = new Intent(gCurrentActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //将此Intent与PendingIntent绑定在一起
        PendingIntent contentIntent = PendingIntent.getActivity(gCurrentActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The alarm has to be set before the process is killed. AlarmManager keeps it outside the
        // process, so MainActivity launches again one second later; RTC does not wake a sleeping
        // device.
        AlarmManager mgr = (AlarmManager) gCurrentActivity.getSystemService(Context.ALARM_SERVICE);
        // restart after 1 sec
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, contentIntent);
        gCurrentActivity.finish();
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        Log.d("SGameSDK", "restartApp called success");
    }

    public static String getChannelLabel() {
        // Comparisons ignore case. atme and quicksdk are replaced by the name their SDK reports,
        // snda is returned in lowercase, and any other channel, ymr_google included, is returned
        // as stored.
        if (mOriginalChannel.equalsIgnoreCase("ymr_google")) {
            return mOriginalChannel;
        } else if (mOriginalChannel.equalsIgnoreCase("snda")) {
            return "snda";
        } else if (mOriginalChannel.equalsIgnoreCase("atme")) {
            return MEFrameVar.mChannel.name;
        }  else if (mOriginalChannel.equalsIgnoreCase("quicksdk")) {
            return QuickSDKManager.instance().getChannelType();
        } else {
            return mOriginalChannel;
        }
    }

    public static String getPlatformRouterUrl() {
        // Returns an empty string when no properties are loaded; a missing key makes getProperty
        // return null.
        if (mGameProp == null) {
            return "";
        }

        return mGameProp.getProperty("splusPlatformRouterUrl");
    }

    public static String getGoogleIABKeyUrl() {
        // Same empty-string and null behaviour as getPlatformRouterUrl, for the IAB key URL.
        if (mGameProp == null) {
            return "";
        }

        return mGameProp.getProperty("splusGoogleIABKeyUrl");
    }

    public static String getGoogleIABValidateUrl() {
        // Same empty-string and null behaviour as getPlatformRouterUrl, for the IAB validation
        // URL.
        if (mGameProp == null) {
            return "";
        }

        return mGameProp.getProperty("splusGoogleIABValidateUrl");
    }

    public static void registerMiPush(String pAppId, String pAppKey) {
        // This and the push helpers below pass gCurrentActivity to MiPushClient as the context.
        MiPushClient.registerPush(gCurrentActivity, pAppId, pAppKey);
        Log.d("SGameSDK", "registerMiPush init success, appId: " + pAppId);
    }

    public static void unregisterMiPush() {
        MiPushClient.unregisterPush(gCurrentActivity);
    }

    public static void setMiPushAlias(String pAlias, String pCategory) {
        MiPushClient.setAlias(gCurrentActivity, pAlias, pCategory);
    }

    public static void unsetMiPushAlias(String pAlias, String pCategory) {
        MiPushClient.unsetAlias(gCurrentActivity, pAlias, pCategory);
    }

    public static void subscribeMiPushTopic(String pTopic, String pCategory) {
        MiPushClient.subscribe(gCurrentActivity, pTopic, pCategory);
    }

    public static void subscribeMiPushTopicByManufacturer() {
        // Subscribes to a topic named after the device maker, with no category, so that messages
        // can target one brand.
        String topicName = Build.MANUFACTURER;
        subscribeMiPushTopic(topicName, null);
        Log.d("SGameSDK", "subscribeMiPushTopicByManufacturer: " + topicName);
    }

    public static void unsubscribeMiPushTopic(String pTopic, String pCategory) {
        MiPushClient.unsubscribe(gCurrentActivity, pTopic, pCategory);
    }

    public static void pausePush(String pCategory) {
        MiPushClient.pausePush(gCurrentActivity, pCategory);
    }

    public static void resumePush(String pCategory) {
        MiPushClient.resumePush(gCurrentActivity, pCategory);
    }

    public static List<String> getAllAlias() {
        return MiPushClient.getAllAlias(gCurrentActivity);
    }

    public static List<String> getAllTopic() {
        return MiPushClient.getAllTopic(gCurrentActivity);
    }

    public static void reportMessageClicked(String pMsgId) {
        MiPushClient.reportMessageClicked(gCurrentActivity, pMsgId);
    }

    public static void clearNotification() {
        MiPushClient.clearNotification(gCurrentActivity);
    }

    public static void clearNotification(int pId) {
        // Overload that clears a single notification by its ID instead of all of them.
        MiPushClient.clearNotification(gCurrentActivity, pId);
    }

    public static String getMiPushRegId() {
        return MiPushClient.getRegId(gCurrentActivity);
    }

    public static void startAMapLocation() {
        AMapLocationManager.instance().startLocation();
    }

    public static void stopAMapLocation() {
        AMapLocationManager.instance().stopLocation();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(gCurrentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    /**
     * Every case without usable Wi-Fi reports "4g": no manager, Wi-Fi disabled, state not fully
     * enabled, or no connection info.
     */
    public static String getWifiName() {
        WifiManager wifiMgr = (WifiManager) gCurrentActivity.getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr == null) {
            return "4g";
        }

        if (!wifiMgr.isWifiEnabled()) {
            return "4g";
        }

        int wifiState = wifiMgr.getWifiState();
        if (wifiState != WifiManager.WIFI_STATE_ENABLED) {
            return "4g";
        }

        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo == null) {
            return "4g";
        }

        // The SSID is returned as the system provides it, which is usually wrapped in double
        // quotes.
        return wifiInfo.getSSID();
    }

    public static String getAppPackageName() {
        return gCurrentActivity.getPackageName();
    }

    public static String getIMEI() {
        TelephonyManager tm = (TelephonyManager) gCurrentActivity.getSystemService(TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission and may return null, e.g. on devices
        // without telephony.
        return tm.getDeviceId();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getADID() {
        // Only the atme channel yields mGoogleADID; every other channel gets an empty string,
        // matched without regard to case.
        if (mOriginalChannel.equalsIgnoreCase("ymr_google")) {
            return "";
        } else if (mOriginalChannel.equalsIgnoreCase("snda")) {
            return "";
        } else if (mOriginalChannel.equalsIgnoreCase("atme")) {
            return mGoogleADID;
        }  else {
            return "";
        }
    }

    /**
     * Returns an empty string when Wi-Fi info is unavailable, and otherwise whatever address the
     * system reports.
     */
    public static String getMacAddress() {
        WifiManager wifiMgr = (WifiManager) gCurrentActivity.getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr == null) {
            return "";
        }

        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo == null) {
            return "";
        }

        return wifiInfo.getMacAddress();
    }
}
