/*
 * Starts a Mo9 charge. It reads the goods fields from a Bundle, shows a progress dialog that
 * cannot be cancelled, and asks MECore for an order on the MO9 channel. When the order comes back
 * OK, getChargeUrl builds a URL from the order's payParam JSON, and pay launches the MktPayment
 * activity with that URL through startActivityForResult. A failed order shows its message as a
 * toast and is passed to the callback unchanged. A URL that cannot be built or is empty is
 * reported as CHARGE_FAILED. Each call also stores the callback and activity in static fields,
 * replacing the previous ones.
 */
package cn.qualemex.sdk.market.mo9;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.qualemex.common.constant.MEBalanceDealType;
import cn.qualemex.common.constant.MEOrderType;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.market.MEPayChannel;

import com.mokredit.payment.MktPayment;
import com.mokredit.payment.MktPluginSetting;

import org.json.JSONObject;

public class Mo9pay {
    /**
     * Request code handed to startActivityForResult; the launching activity receives the payment
     * result in onActivityResult under this value.
     */
    private static int MO9_REQUESTCODE = 9;
    /**
     * Every pay call overwrites these, so only the latest caller's callback and activity are kept.
     */
    private static MEPayCallBack mePayCallBack = null;
    private static Activity acv = null;

    /*
     * 启动摩9支付.
     */
    public static void pay(final Activity activity,
                           final Bundle goodsInfo,
                           final MEOrderType ordertype,
                           final MEBalanceDealType banlanceDealType,
                           final MEPayCallBack payCallBack)  {

        mePayCallBack = payCallBack;
        acv = activity;

        final String goods_id       = goodsInfo.getString("goods_id");
        final String goods_desc     = goodsInfo.getString("goods_desc");
        final String goods_itemName = goodsInfo.getString("goods_info");
        // Bundle.getInt yields 0 when a key is absent, so a missing amount or count reaches
        // getOrder as 0.
        final int    goods_anmount  = goodsInfo.getInt("goods_anmount");
        final int    charger_num    = goodsInfo.getInt("charger_num");
        final String touchuan       = goodsInfo.getString("goods_touchuan");

        final Bundle bundle = new Bundle();
        bundle.putString("subject", goods_itemName);

        // The user cannot cancel the dialog, and onComplete dismisses it first, whatever the order
        // outcome.
        final MEProgressDialog dialog = MEProgressDialog.createDialog(acv);
        dialog.setCancelable(false);
        dialog.show();


        // Only the item name travels in the extra Bundle, under "subject". The empty string fills
        // the slot where the Shenzhoufu channels pass their card method.
        MECore.instance().getOrder(MEPayChannel.MO9, null,
                goods_id, goods_anmount, charger_num, "",
                ordertype, banlanceDealType, touchuan, bundle, new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult ret, Bundle info) {
                dialog.dismiss();

                if (ret.isOK()) {
                    final String orderID = info.getString("orderId");
                    String chargeUrl = null;
                    try {
                        chargeUrl = getChargeUrl(orderID, info);
                    } catch ( Exception e ) {
                        payCallBack.onPay(MEResult.CHARGE_FAILED);
                        return;
                    }

                    // getChargeUrl returns null when info is null, so this check also covers a
                    // missing response bundle.
                    if ( TextUtils.isEmpty(chargeUrl) ) {
                        payCallBack.onPay(MEResult.CHARGE_FAILED);
                        return;
                    }

                    MktPluginSetting ms = new MktPluginSetting(chargeUrl);
                    Intent intent = new Intent(activity, MktPayment.class);
                    intent.putExtra("mokredit_android", ms);
                    activity.startActivityForResult(intent, MO9_REQUESTCODE);

                } else {
                    METoast.showMessage(activity, ret.getMsg());
                    payCallBack.onPay(ret);
                }
            }
        });

    }


    /**
     * Parses payParam as a JSON object and joins its target and poststr values with "&", so target
     * "t" and poststr "p" give "t&p". A payParam that is not a JSON object, or that lacks either
     * key, throws, and pay turns that into CHARGE_FAILED.
     */
    private static String getChargeUrl(final String orderID, final Bundle info) throws Exception {
        String chargeUrl = null;
        if ( null != info && !"".equals(info) ) {
            String payParams = info.getString("payParam");
            JSONObject json  = new JSONObject(payParams);
            String target  = json.getString("target");
            String postStr = json.getString("poststr");
            chargeUrl = target + "&" + postStr;
        }
     return chargeUrl;
    }

}
