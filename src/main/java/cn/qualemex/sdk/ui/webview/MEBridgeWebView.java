/*
 * Provides a WebView subclass that receives its WebChromeClient and WebViewClient in the
 * constructor and applies a fixed configuration only when setup() is called. setup() sets focus,
 * scroll bars, zoom, JavaScript, UTF-8 text and default caching, and switches the view to software
 * rendering. It then uses reflection on the settings object's runtime class to turn on DOM
 * storage, set a page cache capacity of 20, and turn on a database stored in the app's private
 * "database" directory.
 */
package cn.qualemex.sdk.ui.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled"}) public class MEBridgeWebView extends WebView {
    protected Context mContext;

    // A null wcc is replaced by a plain WebChromeClient, so a chrome client is always installed;
    // wvc is passed on exactly as given.
    public MEBridgeWebView(Context context, WebChromeClient wcc, WebViewClient wvc) {
        super(context);
        this.mContext = context;
        if (null == wcc) {
            wcc = new WebChromeClient();
        }
        setWebChromeClient(wcc);
        setWebViewClient(wvc);
    }

    // Must be called after construction to get this configuration, since the constructor sets only
    // the two clients.
    @SuppressWarnings({"deprecation"}) public void setup() {
        // Per the WebView API, a scale of 0 means the default initial scale.
        setInitialScale(0);
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(false);
        requestFocusFromTouch();
        // 焦点
        requestFocus();
        setFocusable(true);
        WebSettings webSettings = getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // runtime class of the settings, so implementation-only setters can be found
        Class<?> webSettingCls = webSettings.getClass();
        disableGPU();
        // These setters are looked up by name with explicit parameter types, so each type array
        // must match the setter's signature exactly, including primitive boolean.class and
        // int.class.
        MEBridgeReflect.invokeMethod(webSettingCls, webSettings, "setDomStorageEnabled", new Class[] { boolean.class },
            new Object[] { true });
        MEBridgeReflect.invokeMethod(webSettingCls, webSettings, "setPageCacheCapacity", new Class[] { int.class },
            new Object[] { 20 });
        MEBridgeReflect.invokeMethod(webSettingCls, webSettings, "setDatabaseEnabled", new Class[] { boolean.class },
            new Object[] { true });
        // The application context is used here, and getDir creates the directory if it does not
        // exist yet.
        String dbPath = mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        MEBridgeReflect.invokeMethod(webSettingCls, webSettings, "setDatabasePath", new Class[] { String.class },
            new Object[] { dbPath });
    }

    // setLayerType exists only from HONEYCOMB on, hence the SDK check; exceptions are printed and
    // swallowed so setup() still reaches the reflective calls.
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) private void disableGPU() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
