/*
 * Checks that the style and layout MEProgressDialog looks up by name exist among the packaged
 * resources, and that the shown dialog's content holds a layout whose first child is a
 * ProgressBar.
 */
package cn.qualemex.common.ui;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.qualemex.common.utils.MEResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MEProgressDialogTest {

    @Test
    public void dialogInflatesPackagedLayoutWithItsStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A resource id of 0 would mean no resource has that name.
        assertNotEquals(0, MEResourceUtil.getStyle(activity, "me_progress_dialog"));
        assertNotEquals(0, MEResourceUtil.getLayout(activity, "me_proress_dialog_layout"));

        MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
        dialog.show();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The inflated layout is the first child of android.R.id.content.
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof ProgressBar);
    }
}
