/*
 * Result of an SDK step (init, invite check) handed back to the game.
 */
package cn.qualemex.common.interfaces;

import android.os.Bundle;

import cn.qualemex.common.model.MEResult;

public interface MECommonCallback {
    void onResult(MEResult result, Bundle extension);
}
