/*
 * Turns an iFlytek dictation (IAT) result into its text: the first candidate word of each entry of
 * "ws", joined.
 */
package com.ixmeno.splus;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Returns "" for input that is not such a result.
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            return "";
        }
        return text.toString();
    }
}
