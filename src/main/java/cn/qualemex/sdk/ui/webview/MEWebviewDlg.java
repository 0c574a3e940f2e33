/*
 * Shows a full-screen translucent dialog holding a MEBridgeWebView, which loads a URL and/or an
 * HTML string and reports the outcome to a DialogListener. While pages load, a spinner is shown,
 * and the web view stays invisible until a page finishes. Pages report a status through the "Atme"
 * JavaScript interface. Every way of closing on purpose (back key, close image, page calls) goes
 * through closeCallback, which turns that status into onCancel or onComplete with a "pay" code and
 * then dismisses. Load errors go to onError instead, and cancelling the spinner dismisses the
 * dialog without calling the listener.
 */
package cn.qualemex.sdk.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.constant.MESDKConst;

public class MEWebviewDlg extends Dialog {
    static final float[] DIMENSIONS_DIFF_LANDSCAPE = { 20, 60 };
    static final float[] DIMENSIONS_DIFF_PORTRAIT = { 40, 60 };
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.FILL_PARENT);
    static final String DISPLAY_STRING = "touch";
    static final int FB_BLUE = 0xff6D84B4;
    static final int MARGIN = 2;
    static final int PADDING = 2;
    /**
     * Stays null until a page calls setPayStatus; its value picks both the back-key behaviour and
     * the closeCallback result.
     */
    private Integer mStatus = null;
    private DialogListener mListener;
    private String mUrl;
    private String htmlData;
    private ProgressDialog mSpinner;
    private MEBridgeWebView mWebView;
    private FrameLayout mContent;
    private ImageView mCrossImage;
    private Context cxt;
    private boolean showCloseBtn;
    static final String FB_ICON = "icon.png";

    /**
     * The close button is shown by default; both url and htmldata may be null, and any non-null
     * one is loaded in setUpWebView.
     */
    public MEWebviewDlg(Context context, String url, String htmldata, DialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mUrl = url;
        htmlData = htmldata;
        mListener = listener;
        cxt = context;
        showCloseBtn = true;
    }

    public MEWebviewDlg(Context context, String url, String htmldata, DialogListener listener, boolean _showCloseBtn) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mUrl = url;
        htmlData = htmldata;
        mListener = listener;
        cxt = context;
        showCloseBtn = _showCloseBtn;
    }

    @Override public void onBackPressed() {
        // The null check comes first because comparing the Integer with 1 unboxes it, and a null
        // value would throw.
        if (mStatus != null && mStatus == 1) {
            closeCallback();
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                // Shown only when there is no page to go back to; the negative button does
                // nothing, so the dialog stays open.
                AlertDialog.Builder builderTip = new AlertDialog.Builder(cxt);
                builderTip.setTitle("提示");
                builderTip.setMessage("操作尚未完成，是否退出?");
                builderTip.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        closeCallback();
                    }
                });
                builderTip.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                builderTip.create().show();
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the web view because the client's onPageStarted shows this spinner.
        mSpinner = new ProgressDialog(getContext());
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setCanceledOnTouchOutside(false);
        mSpinner.setMessage("Loading...");
        mSpinner.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                mWebView.stopLoading();
                mSpinner.dismiss();
                // With no history to return to, the dialog is dismissed directly, so the listener
                // gets no callback.
                if (!mWebView.canGoBack()) {
                    MEWebviewDlg.this.dismiss();
                }
            }
        });
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContent = new FrameLayout(getContext());
        setCanceledOnTouchOutside(false);
        // The image is always created, so its intrinsic width can be read even when the button
        // will be hidden.
        createCrossImage();
        int crossWidth = mCrossImage.getDrawable().getIntrinsicWidth();
        if (showCloseBtn) {
            mContent.addView(mCrossImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Setting it to null makes onPageFinished skip revealing the button.
            mCrossImage = null;
        }
        setUpWebView(crossWidth / 2);
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    // close
    private void createCrossImage() {
        mCrossImage = new ImageView(getContext());
        mCrossImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeCallback();
            }
        });
        mCrossImage.setImageBitmap(MEUtils.Bytes2Bimap(MESDKConst.BYTES_CROSS_IMAGE));
        // Kept invisible until the first page finishes loading.
        mCrossImage.setVisibility(View.INVISIBLE);
    }

    /**
     * 回调
     */
    private void closeCallback() {
        // Example: no status gives onCancel; status 1 gives onComplete with pay=1000; any other
        // status, such as 0, gives onComplete with pay=-2000.
        if (mStatus == null) {
            mListener.onCancel();
        } else if (1 == mStatus) {
            Bundle bundle = new Bundle();
            bundle.putInt("pay", 1000);
            mListener.onComplete(bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("pay", -2000);
            mListener.onComplete(bundle);
        }
        dismiss();
    }

    @SuppressLint("SetJavaScriptEnabled") private void setUpWebView(int margin) {
        LinearLayout webviewPopup = new LinearLayout(getContext());
        // The null chrome client makes MEBridgeWebView install a default one; the page-event
        // handling comes from newWebviewClient().
        mWebView = new MEBridgeWebView(getContext(), null, newWebviewClient());
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);// js enabled
        // Exposes this dialog to page scripts, which lets them call setPayStatus, isBackBtnVisible
        // and backToGame.
        mWebView.addJavascriptInterface(this, "Atme");
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
        if (htmlData != null) {
            // When both are set, this load is issued after the URL load.
            mWebView.loadData(htmlData, "text/html", "UTF-8");
        }
        mWebView.setLayoutParams(FILL);
        mWebView.setVisibility(View.INVISIBLE);
        webviewPopup.setPadding(0, 0, 0, 0);
        webviewPopup.addView(mWebView);
        mContent.addView(webviewPopup);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Registered under "js2java", the name used by the script that onPageFinished injects.
        mWebView.addJavascriptInterface(new MEJSInterface(), "js2java");
    }

    public static class DialogListener {
        public void onComplete(Bundle values) {
        }

        public void onError(DialogError e) {
        }

        public void onCancel() {
        }
    }

    public class QWWebviewDlgClient extends WebViewClient {
        @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // do not load pages whose certificate could not be verified
            handler.cancel();
        }

        /**
         * Reports the failure to the listener and dismisses without going through closeCallback,
         * so no pay code is sent.
         */
        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            MEWebviewDlg.this.mListener.onError(new DialogError(description, errorCode, failingUrl));
            MEWebviewDlg.this.dismiss();
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs on every navigation, not just the first load.
            mSpinner.show();
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mSpinner.dismiss();
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
            // 第一步：先得到webview的backstack
            WebBackForwardList backstack = mWebView.copyBackForwardList();

            // 第二步：得到当前的页面索引
            int currentIndex = backstack.getCurrentIndex();
            // On the first history entry, the page is only hooked up to close the dialog; it is
            // not navigated back.
            if (currentIndex == 0) {
                // 当前页面索引为0，表示首页
                String js = "$('.goback').on('click',function(){ window.js2java.toLastPage();});";
                // Binds clicks on .goback elements to js2java.toLastPage, which closes through
                // closeCallback; this needs jQuery's $ to be defined in the loaded page.
                mWebView.loadUrl("javascript:" + js);
            }
            if (mCrossImage != null) {
                mCrossImage.setVisibility(View.VISIBLE);
            }
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigation itself.
            return false;
        }
    }

    public class MEJSInterface {

        private boolean isBind = false;

        @JavascriptInterface public void toLastPage() {
            closeCallback();
        }
    }

    /**
     * Called from the JavaScript bridge thread, so clearHistory is posted to the UI thread. The
     * cast means the dialog must have been built with an Activity context.
     */
    @JavascriptInterface public void setPayStatus(int status) {
        mStatus = status;
        if (1 == mStatus) {
            ((Activity) cxt).runOnUiThread(new Runnable() {
                @Override public void run() {
                    mWebView.clearHistory();
                }
            });
        }
    }

    @JavascriptInterface public int isBackBtnVisible() {
        // Always returns 1, whatever the dialog state.
        return 1;
    }

    @JavascriptInterface public void backToGame() {
        closeCallback();
    }

    public WebViewClient newWebviewClient() {
        return new QWWebviewDlgClient();
    }

    /**
     * Works only after onCreate, because mWebView is created there; a null argument installs a
     * fresh QWWebviewDlgClient.
     */
    public void updateWebviewClient(WebViewClient wvc) {
        if (null == wvc) {
            mWebView.setWebViewClient(new QWWebviewDlgClient());
        } else {
            mWebView.setWebViewClient(wvc);
        }
    }
}
