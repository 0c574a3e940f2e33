/*
 * Enumerations for analytics channels, server names and screen orientations; orientation values
 * resolve to ActivityInfo constants when the enum class loads, and the sensor variants are chosen
 * only on newer platforms.
 */
package cn.qualemex.common.model;

import android.annotation.TargetApi;
import android.os.Build;

import cn.qualemex.framework.utils.MEFrameDevice;

@TargetApi(9)
public class MEEnumHub {

    public static enum MEAnalyChannel {
        TALKINGDATA, UMENG
    }

    public static enum MEServer {
        /**
         * getName yields the lowercase strings "cn" and "test", not the constant names.
         */
        CN("cn"), TEST("test");

        private String name;

        public String getName() {
            return name;
        }

        MEServer(String name) {
            this.name = name;
        }
    }

    public static enum MEOrientation {
        ORIENTATION_PORTRAIT(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        ORIENTATION_LANDSCAPE(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
        /**
         * Sensor-driven orientation where isAboveApi8 holds, otherwise the fixed orientation on
         * the same axis.
         */
        ORIENTATION_SENSOR_PORTRAIT(isAboveApi8() ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        ORIENTATION_SENSOR_LANDSCAPE(isAboveApi8() ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        private int orientation;

        MEOrientation(int orientation) {
            this.orientation = orientation;
        }

        public int getOrientation() {
            return orientation;
        }

        /**
         * Evaluated once per constant during enum initialization, so the choice stays fixed for
         * the life of the process.
         */
        private static final boolean isAboveApi8() {
            return Build.VERSION_CODES.FROYO < MEFrameDevice.getAndroidVersion();
        }
    }
}
