/*
 * Schedules local notifications requested from the Unity side through AlarmManager and posts them
 * when each alarm fires. ShowNotification packs app name, title and content into a broadcast aimed
 * at this receiver and wraps it in a PendingIntent whose request code is the running m_notifyID.
 * ClearNotification rebuilds a matching PendingIntent for every code issued so far and cancels it.
 * When an alarm fires, onReceive turns the extras into a status-bar notification that reopens
 * MainActivity. Both counters are static, so all callers share them, and are kept in the app's
 * preferences, so they outlast the process.
 */
package com.ixmeno.splus;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AndroidNotificator extends BroadcastReceiver  
{
	/**
	 * Next notification ID and activity request code used by onReceive; it is incremented after
	 * each post.
	 */
	private static int m_nLastID = 0;
	/**
	 * Next alarm request code, and also the number of codes issued since the last
	 * ClearNotification, which cancels codes 0 to m_notifyID-1.
	 */
	private static int m_notifyID = 0;
	
    public static void ShowNotification(String pAppName, String pTitle, String pContent, int pDelaySecond, int pPushType)
            throws IllegalArgumentException {
    	// Negative delays are rejected before anything is scheduled or counted; zero is accepted
    	// and schedules the alarm for the current time.
    	if(pDelaySecond < 0){
    		throw new IllegalArgumentException("The param: pDelaySecond < 0");
    	}
    	Activity curActivity = UnityPlayer.currentActivity;
    	
        Intent intent = new Intent(curActivity, AndroidNotificator.class);
        intent.putExtra("appname", pAppName);
        intent.putExtra("title", pTitle);
        intent.putExtra("content", pContent);
        SharedPreferences prefs = curActivity.getSharedPreferences("AndroidNotificator", Context.MODE_PRIVATE);
        m_notifyID = prefs.getInt("notifyID", 0);
        // A distinct request code per call keeps each PendingIntent separate; with a shared code,
        // FLAG_UPDATE_CURRENT would overwrite the extras of an earlier alarm that is still
        // pending.
        PendingIntent pi = PendingIntent.getBroadcast(curActivity, m_notifyID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The counter advances even when pPushType matches no branch below, so ClearNotification
        // may also cancel codes that never had an alarm, and cancelling those has no effect.
        m_notifyID++;
        prefs.edit().putInt("notifyID", m_notifyID).apply();

        // 设置一个闹钟，延时之后触发，并按推送类型定时重复
        AlarmManager am = (AlarmManager) curActivity.getSystemService(Context.ALARM_SERVICE);
        // The 1000L literal makes the multiplication long, so large second counts cannot overflow
        // int; e.g. 3600 s becomes 3,600,000 ms.
        long delayInMillis = pDelaySecond * 1000L;
        // Type 1 fires once, 2 daily, 3 weekly (7 × INTERVAL_DAY) and 4 every 60000 ms; any other
        // value schedules nothing. RTC_WAKEUP wakes the device at that wall-clock time.
        if(pPushType == 1){
        	am.set( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayInMillis, pi);
        }else if(pPushType == 2){
        	am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayInMillis, AlarmManager.INTERVAL_DAY, pi);
        }else if(pPushType == 3){
        	am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayInMillis, AlarmManager.INTERVAL_DAY * 7, pi);
        }else if(pPushType == 4){
        	am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayInMillis, 60000L, pi);
        }

        Log.d("Unity ", String.format("PushService Register: title: %s, content: %s, appName: %s, delay: %ds",
        		pTitle, pContent, pAppName, delayInMillis));
    }

    public static void ClearNotification() {
    	Activity currentActivity = UnityPlayer.currentActivity;
    	AlarmManager am = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
    	Intent intent = new Intent(currentActivity, AndroidNotificator.class);
    	SharedPreferences prefs = currentActivity.getSharedPreferences("AndroidNotificator", Context.MODE_PRIVATE);
    	m_notifyID = prefs.getInt("notifyID", 0);
    	
    	// The rebuilt intent matches the scheduled one by component, and extras play no part in
    	// the match, so AlarmManager.cancel finds and removes each alarm.
    	for(int i=m_notifyID-1; i>=0; i--){
    		PendingIntent pi = PendingIntent.getBroadcast(currentActivity, i, intent,
	                PendingIntent.FLAG_UPDATE_CURRENT);
    		am.cancel(pi);
	        Log.d("Unity ", String.format("PushService UnRegister: id: %d", i));
        }
    	
    	// Reset so that the next ShowNotification starts again at request code 0.
    	m_notifyID = 0;
    	prefs.edit().putInt("notifyID", m_notifyID).apply();
    }

    @Override
    public void onReceive(Context pContext, Intent pIntent) {
        PackageManager pm = pContext.getPackageManager();
        ApplicationInfo applicationInfo;
        // If the package's own info cannot be read, no icon is available, so the alarm ends
        // without a notification.
        try {
            applicationInfo = pm.getApplicationInfo(pContext.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        Notification.Builder builder = new Notification.Builder(pContext).setSmallIcon(applicationInfo.icon)
                .setTicker(pIntent.getStringExtra("appname")).setWhen(System.currentTimeMillis());
        // From API 26 a notification shows only on a channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("sgame", applicationInfo.loadLabel(pm),
                    NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder.setChannelId(channel.getId());
        }

        SharedPreferences prefs = pContext.getSharedPreferences("AndroidNotificator", Context.MODE_PRIVATE);
        m_nLastID = prefs.getInt("lastID", 0);
        //先建立一個Intent
        Intent intent = new Intent(pContext, MainActivity.class);
        // SINGLE_TOP with the launcher action and category brings back MainActivity through
        // onNewIntent when it is already on top, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //将此Intent与PendingIntent绑定在一起
        PendingIntent contentIntent = PendingIntent.getActivity(pContext, m_nLastID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        Notification notification = builder.setContentTitle(pIntent.getStringExtra("title"))
                .setContentText(pIntent.getStringExtra("content")).setContentIntent(contentIntent).build();
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Auto-cancel removes the notification once it is tapped; the sound is the system default.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager nm = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because each post uses a new ID, earlier notifications stay in the status bar rather
        // than being replaced, and each keeps its own tap intent.
        nm.notify(m_nLastID, notification);
        m_nLastID++;
        prefs.edit().putInt("lastID", m_nLastID).apply();
        Log.d("Unity ", String.format("PushService Notify: title: %s, content: %s", pIntent.getStringExtra("title"), pIntent.getStringExtra("content")));
    }
}
