/*
 * A channel's payment entry. getChannelPayParams gives the channel's own JSON text that goes into
 * the order request as channelParam.
 */
package cn.qualemex.common.interfaces;

import android.content.Context;

import cn.qualemex.common.model.MEPayParam;

public interface MECharger {
    void payFixed(Context context, MEPayParam payParams);

    void payUnFixed(Context context, MEPayParam payParams);

    String getChannelPayParams(MEPayParam payParams);
}
