/*
 * The game's listener for login and logout results.
 */
package cn.qualemex.common.interfaces;

import cn.qualemex.common.model.MEResult;

public interface MEUserListener {
    void onLogin(MEResult result);

    void onLogout(MEResult result);
}
