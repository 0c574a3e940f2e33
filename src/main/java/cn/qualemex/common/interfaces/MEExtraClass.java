/*
 * A channel's extra features; MEGameProxy creates this base when the channel names none, which
 * offers no "more games" page.
 */
package cn.qualemex.common.interfaces;

import android.app.Activity;

public class MEExtraClass {

    public boolean isNeedShowMoreGame(Activity activity) {
        return false;
    }

    public void showMoreGame(Activity activity) {
    }
}
