/*
 * A channel's account operations, created by MEGameProxy through its no-arg constructor.
 * onLogin is the hook fired after the game has set the confirmed user (MEFrameUser.setUserInfo);
 * it does nothing here, and a channel may override it.
 */
package cn.qualemex.common.interfaces;

import android.app.Activity;
import android.os.Bundle;

public abstract class MEUserManager {

    public abstract void login(Activity activity, Bundle param);

    public abstract void logout(Activity activity, Bundle param);

    public abstract void setUserListener(Activity activity, MEUserListener listener);

    public abstract void submitExtendData(Activity activity, Bundle param);

    public abstract void userCenter(Activity activity, Bundle param);

    public abstract boolean isHasUserCenter();

    public abstract void changeAccount(Activity activity, Bundle param);

    public abstract boolean isSupportChangeAccount();

    public abstract boolean isSupportLogout(Activity activity, Bundle param);

    public void onLogin() {
    }
}
