/*
 * SDK constants. BYTES_CROSS_IMAGE is a placeholder for the web dialog's close button: a 24x24
 * solid grey PNG.
 */
package cn.qualemex.sdk.constant;

public class MESDKConst {
    public static final byte[] BYTES_CROSS_IMAGE = {
            -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13,
            73, 72, 68, 82, 0, 0, 0, 24, 0, 0, 0, 24,
            8, 2, 0, 0, 0, 111, 21, -86, -81, 0, 0, 0,
            29, 73, 68, 65, 84, 120, -38, 99, 104, -96, 18, 96,
            24, 53, 104, -44, -96, 81, -125, 70, 13, 26, 53, 104,
            -44, -96, -127, 55, 8, 0, 52, 27, 96, 46, 16, 78,
            24, 51, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66,
            96, -126,
    };
}
