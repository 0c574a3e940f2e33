/*
 * Stand-in for iFlytek's recognition session callback (the single-argument volume form).
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {

    void onBeginOfSpeech();

    void onVolumeChanged(int volume);

    void onResult(RecognizerResult result, boolean isLast);

    void onEndOfSpeech();

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onError(SpeechError error);
}
