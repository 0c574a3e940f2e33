/*
 * Holds one pop-up control's settings (config id, action name, action, content, group and content
 * type) read from a JSON object, plus string tables for the values those fields take. Both parse
 * overloads return a new instance. The String form turns the text into a JSONObject and hands it
 * to the JSONObject form, so the key constants are the only place where JSON field names are
 * matched.
 */
package cn.qualemex.framework.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MEPopWidget {

    /**
     * JSON key names read by parse; each field is filled only when its key is present in the
     * object.
     */
    public static final String CONFIG_ID = "configId";
    public static final String AC_NAME = "acname";
    public static final String APP_DO = "appdo";
    public static final String CONTENT = "content";
    public static final String AC_GROUP = "acgroup";
    public static final String CONTENT_TYPE = "contenttype";

    /**
     * 事件匹配ID
     */
    private String configId;

    /**
     * 事件名称
     */
    private String acname;

    /**
     * 事件动作
     */
    private String appdo;

    /**
     * 弹窗显示的内容
     */
    private String content;

    /**
     * 事件分组
     */
    private String acgroup;

    /**
     * 弹窗内容的类型，有"文本"，"网址"，"HTML"三种类型
     */
    private String contenttype;

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getAcname() {
        return acname;
    }

    public void setAcname(String acname) {
        this.acname = acname;
    }

    public String getAppdo() {
        return appdo;
    }

    public void setAppdo(String appdo) {
        this.appdo = appdo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAcgroup() {
        return acgroup;
    }

    public void setAcgroup(String acgroup) {
        this.acgroup = acgroup;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    /**
     * Returns null when the text is not valid JSON: the JSONException is caught and printed, and
     * widget keeps its null start value.
     */
    public static MEPopWidget parse(String data) {

        MEPopWidget widget = null;
        try {
            widget = parse(new JSONObject(data));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return widget;
    }

    /**
     * Returns null only for a null object; otherwise it always returns an instance, even an empty
     * one. Missing keys leave their fields null. If getString throws for one key, the catch ends
     * the filling, so earlier fields are kept, later ones stay null, and the partly filled widget
     * is still returned. Example: {"acname":"Button_Ok_Click","content":"hi"} gives acname and
     * content set and the other four fields null.
     */
    public static MEPopWidget parse(JSONObject json){

        MEPopWidget widget = null;

        if(json != null){
            widget = new MEPopWidget();

            try {

                if (json.has(CONFIG_ID)) {
                    widget.configId = json.getString(CONFIG_ID);
                }

                if(json.has(AC_NAME)){
                    widget.acname = json.getString(AC_NAME);
                }

                if(json.has(APP_DO)){
                    widget.appdo = json.getString(APP_DO);
                }

                if(json.has(CONTENT)){
                    widget.content = json.getString(CONTENT);
                }

                if(json.has(AC_GROUP)){
                    widget.acgroup = json.getString(AC_GROUP);
                }

                if(json.has(CONTENT_TYPE)){
                    widget.contenttype = json.getString(CONTENT_TYPE);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return widget;
    }

    /**
     * 事件动作
     */
    public static class AppDo {
        /**
         * Values expected in the appdo field.
         */
        public static final String OPEN_LOGIN_WINDOW = "openLoginWindow";
        public static final String POP_WINDOW = "popWindow";
        public static final String CLOSE_WINDOW = "closeWindow";
        public static final String REDIRECT_URL = "redirectUrl";
        public static final String CLOSE_APP = "closeApp";
        public static final String SHOW_CONTENT = "ShowContent";
    }

    /**
     * 弹窗内容的类型，有"文本"，"网址"，"HTML"三种类型
     */
    public static class ContentType {
        /**
         * Values expected in the contenttype field, one for each of the three content kinds.
         */
        public static final String TEXT = "text";
        public static final String URL = "url";
        public static final String HTML = "html";
    }

    /**
     * 事件名称
     * */
    public static class ActionName {
        /**
         * Values expected in the acname field; lookups compare the string values exactly, so the
         * value text, not the constant name, is what the data must contain.
         */
        public static final String BUTTON_OK_TEXT      = "Button_Ok_Text";
        public static final String BUTTON_OK_CLICK     = "Button_Ok_Click";
        public static final String BUTTON_CANCEL_TEXT  = "Button_Cannel_Text";
        public static final String BUTTON_CANCEL_CLICK = "Button_Cannel_Click";
        public static final String BUTTON_CLOSE_CLICK  = "Button_Close_Click";
        public static final String CARD_GO_URL         = "CardGoUrl";
        public static final String WINDOW_CONTENT      = "Window_Content";
    }

}
