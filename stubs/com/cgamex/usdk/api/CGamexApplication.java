/*
 * Stand-in for the CGamex SDK's application base class; the stand-in needs no process-wide setup.
 */
package com.cgamex.usdk.api;

import android.app.Application;

public class CGamexApplication extends Application {
}
