/*
 * Stand-in for QuickSDK's application base class; the stand-in needs no process-wide setup.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
