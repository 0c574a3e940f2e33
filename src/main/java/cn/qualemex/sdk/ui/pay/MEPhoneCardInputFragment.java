/*
 * Card page of the pay sheet for a phone top-up card: the user types the card's serial and
 * password, and the order for the sheet's price goes to MEMarket on the ZSF_PHONE channel. The
 * answer is handled as MEPayfragment handles its channels' answers. MEGameCardInputFragment reuses
 * the page for game cards.
 */
package cn.qualemex.sdk.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.qualemex.common.constant.MEBalanceDealType;
import cn.qualemex.common.constant.MEOrderType;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.market.MEMarket;
import cn.qualemex.sdk.market.MEMarketConst;
import cn.qualemex.sdk.market.MEPayChannel;

/**
 * Subclasses change the channel through getChannel and the card check through putCardChannel. The
 * layout, the order bundle and the answer handling stay shared.
 */
public class MEPhoneCardInputFragment extends MEBaseFragment {
    private EditText mSnText;
    private EditText mPwdText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_card_input_layout"), container, false);
        ((TextView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_card_title"))).setText(getChannel().getName());
        mSnText = (EditText) v.findViewById(MEResourceUtil.getId(getActivity(), "me_card_sn"));
        mPwdText = (EditText) v.findViewById(MEResourceUtil.getId(getActivity(), "me_card_pwd"));
        v.findViewById(MEResourceUtil.getId(getActivity(), "me_card_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        v.findViewById(MEResourceUtil.getId(getActivity(), "me_card_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
        return v;
    }

    /**
     * This channel is used both for the page title and for the order sent to MEMarket.
     */
    protected MEPayChannel getChannel() {
        return MEPayChannel.ZSF_PHONE;
    }

    /**
     * Puts what the channel reads beyond serial and password; false when the card is not one the
     * channel takes.
     */
    protected boolean putCardChannel(Bundle bundle, String sn, String pwd) {
        // A phone card needs nothing more, so any serial and password that pass the empty check go
        // through.
        return true;
    }

    private void pay() {
        // The cast requires the host to be MEPayActivity. The final local lets the callback reach
        // the activity without calling getActivity again.
        final MEPayActivity activity = (MEPayActivity) getActivity();
        String sn = mSnText.getText().toString().trim();
        String pwd = mPwdText.getText().toString().trim();
        // This is the sheet's price in fen, narrowed to int. For 19.99 yuan it is 1999, which is
        // used below as both the goods amount and the charged amount.
        int price = activity.mParam.getMoney().valueOfRMBFen().intValue();
        Bundle bundle = new Bundle();
        bundle.putInt(MEMarketConst.GOODS_AMOUNT, price);
        bundle.putInt(MEMarketConst.CHARGER_NUM, price);
        bundle.putString(MEMarketConst.TOUCHUAN, activity.mParam.getCallbackInfo());
        bundle.putString(MEMarketConst.SHENZHOU_CARD_SN, sn);
        bundle.putString(MEMarketConst.SHENZHOU_CARD_PWD, pwd);
        // Empty fields short-circuit before putCardChannel, so a subclass's lookup only sees
        // non-empty input. The bundle is filled first because putCardChannel adds its key to it.
        // Any failed check shows the same invalid-card toast and sends nothing.
        if (MEUtils.isNullOrEmpty(sn) || MEUtils.isNullOrEmpty(pwd) || !putCardChannel(bundle, sn, pwd)) {
            METoast.showMessage(activity, getString(MEResourceUtil.getString(activity, "me_pay_card_invalid")));
            return;
        }
        MEMarket.instance().pay(activity, getChannel(), bundle, MEOrderType.Pay, MEBalanceDealType.ToPlatformCoin, new MEPayCallBack() {
            @Override
            public void onPay(MEResult ret) {
                // Only success reaches activity.payCallBack. Code -2000 just clears the recharge
                // flag, and any other failing code changes nothing here.
                if (ret.isOK()) {
                    activity.setIsRechargeSucc(true);
                    activity.payCallBack(ret);
                } else if (ret.getCode() == -2000) {
                    activity.setIsRechargeSucc(false);
                }
            }
        });
    }
}
