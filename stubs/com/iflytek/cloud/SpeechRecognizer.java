/*
 * Stand-in for iFlytek's speech recognizer (build surface: it keeps its parameters and the
 * listener of the running session; no recognition is provided here).
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        listener = null;
    }

    public void cancel() {
        listener = null;
    }
}
