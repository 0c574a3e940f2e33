/*
 * A channel's exit flow.
 */
package cn.qualemex.common.interfaces;

import android.content.Context;

public interface MEExiter {
    void exit(Context context, MEExitCallback callback);
}
