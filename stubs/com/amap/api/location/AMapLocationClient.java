/*
 * Stand-in for AMap's location client (the device's positioning and AMap's service are not rebuilt
 * here). The position comes from the setting a run gives, the system property "amap.fix":
 * "longitude,latitude[,accuracy in metres]" in GCJ-02, read for each fix. startLocation gives a fix
 * to the listener on the main thread at once and then every option interval (once only with
 * onceLocation), until stopLocation; without a usable setting each fix carries error code 12 (no
 * position source).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable locate = new Runnable() {
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(fix());
            }
            if (!option.onceLocation) {
                main.postDelayed(this, option.interval > 0 ? option.interval : 2000);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        main.removeCallbacks(locate);
        main.post(locate);
    }

    public void stopLocation() {
        main.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation fix() {
        AMapLocation location = new AMapLocation("lbs");
        try {
            String[] values = System.getProperty("amap.fix").split(",");
            location.setLongitude(Double.parseDouble(values[0].trim()));
            location.setLatitude(Double.parseDouble(values[1].trim()));
            location.setAccuracy(values.length > 2 ? Float.parseFloat(values[2].trim()) : 30f);
            location.setTime(System.currentTimeMillis());
        } catch (RuntimeException e) {
            location.setErrorCode(12);
        }
        return location;
    }
}
