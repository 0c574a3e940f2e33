/*
 * Receives Xiaomi push callbacks and forwards each one to Unity. A pushed message, or the result
 * of a push command, is copied field by field into a JSONObject. The object is then sent as a
 * string to the Unity GameObject "MiPushBinding", with "on_receive_msg" or "on_receive_command" as
 * the Unity method name. If building the JSON throws, the stack trace is printed and Unity
 * receives nothing for that callback.
 */
package com.ixmeno.splus.mipush;

import android.content.Context;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGameMiMessageReceiver extends PushMessageReceiver {

    /**
     * UnitySendMessage finds its target by name, so this value must match a GameObject in the
     * running Unity scene.
     */
    private final String UnityGameobjectName = "MiPushBinding";

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        try {
            JSONObject jsonObj = new JSONObject();
            // With org.json, putting a null value removes the key, so any getter that returns null
            // leaves that field out of the JSON.
            jsonObj.put("alias", message.getAlias());
            jsonObj.put("category", message.getCategory());
            jsonObj.put("content", message.getContent());
            jsonObj.put("description", message.getDescription());
            jsonObj.put("messageId", message.getMessageId());
            jsonObj.put("title", message.getTitle());
            jsonObj.put("topic", message.getTopic());
            jsonObj.put("messageType", message.getMessageType());
            jsonObj.put("notifyId", message.getNotifyId());
            jsonObj.put("notifyType", message.getNotifyType());
            jsonObj.put("passThrough", message.getPassThrough());
            // Unity receives plain JSON text and must parse it again on its side.
            UnityPlayer.UnitySendMessage(UnityGameobjectName,
                    "on_receive_msg", jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("command", message.getCommand());
            jsonObj.put("resultCode", message.getResultCode());
            jsonObj.put("reason", message.getReason());
            
            JSONArray jsonArray = new JSONArray();
            List<String> list = message.getCommandArguments();
            // Arguments keep their list order in the array; an empty list gives an empty array.
            for (String str : list) {
                jsonArray.put(str);
            }
            jsonObj.put("arguments", jsonArray);
            UnityPlayer.UnitySendMessage(UnityGameobjectName,
                    "on_receive_command", jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
