/*
 * Result of a payment handed back to the game or to the pay sheet.
 */
package cn.qualemex.common.interfaces;

import cn.qualemex.common.model.MEResult;

public interface MEPayCallBack {
    void onPay(MEResult result);
}
