/*
 * Looks resource ids up by name in the context's package, so the SDK's code needs no R class;
 * 0 when there is no such resource. getColor gives the colour's id, not its value.
 */
package cn.qualemex.common.utils;

import android.content.Context;

public class MEResourceUtil {

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return id(context, name, "id");
    }

    public static int getString(Context context, String name) {
        return id(context, name, "string");
    }

    public static int getStyle(Context context, String name) {
        return id(context, name, "style");
    }

    public static int getColor(Context context, String name) {
        return id(context, name, "color");
    }

    public static int getDrawable(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int getAnim(Context context, String name) {
        return id(context, name, "anim");
    }
}
