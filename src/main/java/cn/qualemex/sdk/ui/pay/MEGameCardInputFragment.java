/*
 * Card page of the pay sheet for a game point card (ZSF_GAME): the phone-card page, with the
 * card's kind worked out by MEMarket.getCardChannel from the serial and password lengths.
 */
package cn.qualemex.sdk.ui.pay;

import android.os.Bundle;

import cn.qualemex.sdk.market.MEMarket;
import cn.qualemex.sdk.market.MEMarketConst;
import cn.qualemex.sdk.market.MEPayChannel;

public class MEGameCardInputFragment extends MEPhoneCardInputFragment {

    @Override
    protected MEPayChannel getChannel() {
        return MEPayChannel.ZSF_GAME;
    }

    @Override
    protected boolean putCardChannel(Bundle bundle, String sn, String pwd) {
        String cardChannel = MEMarket.instance().getCardChannel(sn, pwd);
        bundle.putString(MEMarketConst.SHENZHOU_CARD_CHANNEL, cardChannel);
        return cardChannel != null;
    }
}
