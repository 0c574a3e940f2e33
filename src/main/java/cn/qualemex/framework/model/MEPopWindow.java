/*
 * Turns a server reply shaped like {"status":..., "data":{...}} into a window description: a
 * status string and a two-level map from window name to action name to MEPopWidget. parse walks
 * the keys of data, and for each key that begins with "Pop" it builds an inner map by passing
 * every nested object to MEPopWidget.parse. isShow reads the status that parse stored.
 */
package cn.qualemex.framework.model;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MEPopWindow{

    /**
     * Status values; only POP_SHOW makes isShow return true.
     */
    public static final String POP_JUMP = "0";
    public static final String POP_SHOW = "1";

    /**
     * 弹窗名称
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 为1表示显示弹窗
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Calling equals on the constant means a null status (key missing from the reply) gives false
     * instead of throwing.
     */
    public boolean isShow() {
        return POP_SHOW.equals(status);
    }

    /**
     * 弹窗内容，以弹窗名称为键，值为该弹窗中按事件名称存放的控件
     */
    private HashMap<String, HashMap<String, MEPopWidget>> mPopWindowMap = new HashMap<>();

    public HashMap<String, HashMap<String, MEPopWidget>> getmPopWindowMap() {
        return mPopWindowMap;
    }

    public void setmPopWindowMap(HashMap<String, HashMap<String, MEPopWidget>> mPopWindowMap) {
        this.mPopWindowMap = mPopWindowMap;
    }

    /**
     * Same strings as MEPopWidget.ActionName; either table works for looking up the inner maps.
     */
    public class ActionName {
        public static final String BUTTON_OK_TEXT      = "Button_Ok_Text";
        public static final String BUTTON_OK_CLICK     = "Button_Ok_Click";
        public static final String BUTTON_CANCEL_TEXT  = "Button_Cannel_Text";
        public static final String BUTTON_CANCEL_CLICK = "Button_Cannel_Click";
        public static final String BUTTON_CLOSE_CLICK  = "Button_Close_Click";
        public static final String CARD_GO_URL         = "CardGoUrl";
        public static final String WINDOW_CONTENT      = "Window_Content";
    }

    /**
     * Returns null only for a null json. Example:
     * {"status":"1","data":{"Pop1":{"Button_Ok_Click":{...}}}} gives status "1", isShow true, and
     * a map Pop1 -> {Button_Ok_Click -> widget}.
     */
    public static MEPopWindow parse(JSONObject json){
        MEPopWindow window = null;

        if(json != null){
            window = new MEPopWindow();

            try {
                if(json.has("status")){
                    window.status = json.getString("status");
                }

                if (json.has("data")) {
                    JSONObject data = json.getJSONObject("data");

                    if(data != null){

                        Iterator<String> keys = data.keys();
                        HashMap<String, MEPopWidget> widgetMap = null;

                        while (keys.hasNext()) {
                            String name = keys.next();
                            // The prefix test is case-sensitive; of the PopType names only POP1
                            // and POP2 pass it.
                            if (name.startsWith("Pop")) {
                                JSONObject dataInfo = data.getJSONObject(name);

                                if (dataInfo == null) {
                                    break;
                                }
                                Iterator<String> dataKeys = dataInfo.keys();

                                // A fresh inner map for each window, so widgets of one window
                                // never mix into another's.
                                widgetMap = new HashMap<>();
                                while (dataKeys.hasNext()) {
                                    String dataName = dataKeys.next();
                                    // Each value under a window must be a JSON object; otherwise
                                    // getJSONObject throws and the whole walk ends in the catch
                                    // below.
                                    MEPopWidget widget = MEPopWidget.parse(dataInfo.getJSONObject(dataName));
                                    widgetMap.put(dataName, widget);
                                }
                                window.mPopWindowMap.put(name, widgetMap);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // The window is still returned after a failure, keeping the status and any windows
                // stored before it.
                e.printStackTrace();
            }
        }

        return window;
    }

    public class PopType {
        public static final String POP1 = "Pop1";
        public static final String POP2 = "Pop2";
        public static final String CARD_WINDOW = "CardWindow";
        public static final String LOGIN_WINDOW = "LoginWindow";
    }
}
