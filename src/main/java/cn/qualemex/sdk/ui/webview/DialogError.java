/*
 * Error reported to MEWebviewDlg's DialogListener when its page fails to load, with the WebView's
 * description as the message.
 */
package cn.qualemex.sdk.ui.webview;

public class DialogError extends Throwable {

    private static final long serialVersionUID = 1L;

    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
    }
}
