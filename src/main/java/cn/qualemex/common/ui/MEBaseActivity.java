/*
 * Base activity that removes the window title and sets the screen orientation to the value in
 * MEFrameVar.mOrientation.
 */
package cn.qualemex.common.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import cn.qualemex.framework.sdk.MEFrameVar;

public class MEBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This must run before any setContentView, so subclasses call super.onCreate first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(MEFrameVar.mOrientation.getOrientation());
    }

}
