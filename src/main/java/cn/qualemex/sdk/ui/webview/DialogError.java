/*
 * Error reported to MEWebviewDlg's DialogListener when its page fails to load: the WebView's
 * description as the message, with its error code and failing URL.
 */
package cn.qualemex.sdk.ui.webview;

public class DialogError extends Throwable {

    private static final long serialVersionUID = 1L;

    private int mErrorCode;
    private String mFailingUrl;

    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
        mErrorCode = errorCode;
        mFailingUrl = failingUrl;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getFailingUrl() {
        return mFailingUrl;
    }
}
