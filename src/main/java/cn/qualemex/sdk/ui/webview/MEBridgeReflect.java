/*
 * Calls a method by reflection for MEBridgeWebView's WebSettings setters that not every WebView
 * has. Any failure, such as a missing method, gives null instead of an exception.
 */
package cn.qualemex.sdk.ui.webview;

import java.lang.reflect.Method;

public class MEBridgeReflect {

    public static Object invokeMethod(Class<?> cls, Object target, String method, Class<?>[] types, Object[] args) {
        try {
            Method m;
            try {
                m = cls.getMethod(method, types);
            } catch (NoSuchMethodException e) {
                m = cls.getDeclaredMethod(method, types);
                m.setAccessible(true);
            }
            return m.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
