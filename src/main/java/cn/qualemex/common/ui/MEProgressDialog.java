/*
 * Progress dialog whose theme and layout are looked up by resource name through MEResourceUtil, so
 * the host app must ship the me_progress_dialog style and the me_proress_dialog_layout layout.
 */
package cn.qualemex.common.ui;

import android.app.Dialog;
import android.content.Context;

import cn.qualemex.common.utils.MEResourceUtil;

public class MEProgressDialog extends Dialog {

    public MEProgressDialog(Context context) {
        super(context);
    }

    public MEProgressDialog(Context context, int theme) {

        super(context, theme);

    }

    public static MEProgressDialog createDialog(Context context) {
        MEProgressDialog pd = new MEProgressDialog(context, MEResourceUtil.getStyle(context, "me_progress_dialog"));
        pd.setContentView(MEResourceUtil.getLayout(context, "me_proress_dialog_layout"));
        return pd;
    }
}
