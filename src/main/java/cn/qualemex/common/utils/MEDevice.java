/*
 * Device and host-app facts sent with every platform request (MEFrameDevice extends it).
 * initStaticInfo keeps the application context, so the getters also work when given null; each
 * getter gives "" rather than null or an exception.
 */
package cn.qualemex.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class MEDevice {
    private static Context sContext;

    public static void initStaticInfo(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    private static Context ctx(Context context) {
        return context != null ? context : sContext;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** The API level; needs no context, since enum initialisers call it before initStaticInfo. */
    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** The first non-loopback address, IPv4 when useIPv4 is true, else IPv6. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
                        String host = addr.getHostAddress();
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /** ANDROID_ID, or else a random id kept in the SDK's preferences, so it stays stable. */
    public static String getOpenUDID(Context context) {
        try {
            Context c = ctx(context);
            String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (MEUtils.isNullOrEmpty(id)) {
                id = MESharedPUtils.getString(c, "openudid", "");
                if (id.isEmpty()) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    MESharedPUtils.putString(c, "openudid", id);
                }
            }
            return id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return nonNull(Build.MODEL);
    }

    public static String getDeviceVersion() {
        return nonNull(Build.VERSION.RELEASE);
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wm = (WifiManager) ctx(context).getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    public static String getMACAddress(Context context) {
        try {
            return nonNull(wifiInfo(context).getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiSSID(Context context) {
        try {
            return nonNull(wifiInfo(context).getSSID());
        } catch (Exception e) {
            return "";
        }
    }

    /** The host app's versionName. */
    public static String getGameVersion(Context context) {
        try {
            Context c = ctx(context);
            return nonNull(c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getGamePkgName(Context context) {
        try {
            return nonNull(ctx(context).getPackageName());
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI; "" without the permission to read it. */
    @SuppressWarnings("deprecation")
    public static String getLocalDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx(context).getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }
}
