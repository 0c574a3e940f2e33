/*
 * Stand-in for iFlytek's speech recognizer (the microphone and iFlytek's recognition service are
 * not rebuilt here). What the user says comes from the setting a run gives, the system property
 * "iflytek.speech". startListening hears it: the listener gets the start of speech and one volume
 * level (0-30) per word, louder for longer words, on the main thread. stopListening ends the
 * speech and gives the recognised text as one last dictation result, {"ws":[{"cw":[{"w":..}]}..]}
 * (an error 10118 when nothing was said); cancel ends the session with no result. The parameters
 * change nothing here; no audio is recorded.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeechRecognizer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private String heard;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        this.listener = listener;
        heard = System.getProperty("iflytek.speech", "");
        final String[] words = words(heard);
        main.post(new Runnable() {
            public void run() {
                if (SpeechRecognizer.this.listener != listener) {
                    return;
                }
                listener.onBeginOfSpeech();
                for (String word : words) {
                    listener.onVolumeChanged(Math.min(30, 4 * word.trim().length()));
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        final RecognizerListener ended = listener;
        final String text = heard;
        listener = null;
        if (ended == null) {
            return;
        }
        main.post(new Runnable() {
            public void run() {
                ended.onEndOfSpeech();
                if (text.trim().isEmpty()) {
                    ended.onError(new SpeechError(10118, "no speech heard"));
                } else {
                    ended.onResult(new RecognizerResult(dictation(text)), true);
                }
            }
        });
    }

    public void cancel() {
        listener = null;
    }

    /** The words of the text, each with the spaces before it, so that joined they give it back. */
    private static String[] words(String text) {
        return text.trim().isEmpty() ? new String[0] : text.split("(?<=\\S)(?=\\s)");
    }

    private static String dictation(String text) {
        JSONArray ws = new JSONArray();
        try {
            for (String word : words(text)) {
                ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word))));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
