/*
 * Stand-in for iFlytek's SDK registration ("appid=..." parameters).
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
