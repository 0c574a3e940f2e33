/*
 * Stand-in for AMap's location client (build surface: it keeps its settings, listener and whether
 * it runs; no fixes are produced here).
 */
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {

    private final Context context;
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
