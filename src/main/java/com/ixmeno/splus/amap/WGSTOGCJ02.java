/*
 * Converts GCJ-02 coordinates (the offset grid that AMap reports in China) back to WGS-84. The
 * WGS-84 to GCJ-02 offset is computed on the Krasovsky ellipsoid and removed by fixed-point
 * iteration; points outside China carry no offset.
 */
package com.ixmeno.splus.amap;

import java.util.HashMap;
import java.util.Map;

public class WGSTOGCJ02 {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * Returns the WGS-84 point under the keys "lon" and "lat".
     */
    public static Map<String, Double> gcj2wgs(double lon, double lat) {
        double wgsLon = lon;
        double wgsLat = lat;
        if (!outOfChina(lon, lat)) {
            for (int i = 0; i < 10; i++) {
                double[] offset = offset(wgsLon, wgsLat);
                wgsLon = lon - offset[0];
                wgsLat = lat - offset[1];
            }
        }
        Map<String, Double> point = new HashMap<String, Double>();
        point.put("lon", wgsLon);
        point.put("lat", wgsLat);
        return point;
    }

    private static boolean outOfChina(double lon, double lat) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** GCJ-02 minus WGS-84 at a WGS-84 point, as {dLon, dLat} in degrees. */
    private static double[] offset(double lon, double lat) {
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLon, dLat};
    }
}
