/*
 * Charges a Shenzhoufu prepaid card in one of two flows. In pay_CMM, for phone recharge cards, the
 * card method is inferred from the lengths of the card number and password; in pay_Game, for game
 * cards, the caller supplies it. Both flows pack the card details into a cardInfo string, request
 * an order from MECore on their own channel, and then send an HTTP GET to the URL built from the
 * order's payParam JSON. The szfResponseCode response header decides the outcome: 200 reports
 * SUCCESS, and other values are described through Result using the table that matches the flow. An
 * HTTP status other than 200, or any exception, reports CHARGE_FAILED, and a failed order is shown
 * as a toast and passed on.
 */
package cn.qualemex.sdk.market.shenzhoufu;

import android.app.Activity;
import android.os.Bundle;

import cn.qualemex.common.constant.MEBalanceDealType;
import cn.qualemex.common.constant.MEOrderType;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.market.MEPayChannel;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class shenzhoufuPay {
    /**
     * Each flow keeps its latest callback and activity in its own static pair, and every call
     * overwrites that pair.
     */
    private static MEPayCallBack mePayCallBack_CMM = null;
    private static Activity acv_CMM = null;

    private static MEPayCallBack mePayCallBack_Game = null;
    private static Activity acv_Game = null;

    /*
     * 启动神州付号码充值.
     */
    public static void pay_CMM(final Activity activity,
                           final Bundle goodsInfo,
                           final MEOrderType ordertype,
                           final MEBalanceDealType banlanceDealType,
                           final MEPayCallBack payCallBack)  {

        mePayCallBack_CMM = payCallBack;
        acv_CMM = activity;

        final String goods_id       = goodsInfo.getString("goods_id");
        final int    goods_anmount  = goodsInfo.getInt("goods_anmount");
        // Both card fields must be non-null, because getCardChannel calls length() on them and
        // would throw before any order is requested.
        final String sn       = goodsInfo.getString("card_sn");    // 卡号.
        final String password = goodsInfo.getString("card_pwd");
        final String payMethod = getCardChannel(sn, password);
        final int    charger_num    = goodsInfo.getInt("charger_num");
        final String touchuan       = goodsInfo.getString("goods_touchuan");

        final Bundle bundle = new Bundle();
        // Fields are joined as method@value@number@password. Integer division drops any remainder,
        // so charger_num 5000 and 5099 both give 50, producing for example "1@50@sn@pwd".
        bundle.putString("cardInfo", payMethod + "@" + charger_num/100 + "@" + sn+ "@" + password);


        // The inferred card method is passed to getOrder directly as well as inside cardInfo.
        MECore.instance().getOrder(MEPayChannel.ZSF_PHONE, null,
                goods_id, goods_anmount, charger_num, payMethod,
                ordertype, banlanceDealType, touchuan, bundle, new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult ret, Bundle info) {

                if (ret.isOK()) {
                    try {
                        final String orderID = info.getString("orderId");
                        JSONObject json = new JSONObject(info.getString("payParam"));
                        // Unlike Mo9pay, target and poststr are joined with "?", so poststr
                        // becomes the query string.
                        String chargerUrl = json.getString("target") + "?" +json.getString("poststr"); // 对应  支付链接.

                        URL url = new URL(chargerUrl);
                        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                        httpConnection.setRequestMethod("GET");
                        httpConnection.setDoOutput(true);
                        httpConnection.setDoInput(true);

                        // getResponseCode sends the request and blocks until the server answers,
                        // on whichever thread getOrder delivers onComplete.
                        int code = httpConnection.getResponseCode();

                        if ( code == HttpURLConnection.HTTP_OK ) {
                            /**  获取 返回内容 . **/
                            int szfResponseCode = httpConnection.getHeaderFieldInt("szfResponseCode", 0);

                            if ( szfResponseCode == 200 ) {
                                payCallBack.onPay(MEResult.SUCCESS);
                            } else {
                                payCallBack.onPay(Result.getResult("0", "" + szfResponseCode));
                            }

                        } else {
                            payCallBack.onPay(MEResult.CHARGE_FAILED);
                        }
                        httpConnection.disconnect();

                    } catch ( Exception e ) {
                        // Bad or incomplete JSON, a malformed URL and network errors all end here
                        // and are reported as CHARGE_FAILED.
                        payCallBack.onPay(MEResult.CHARGE_FAILED);
                    }
                } else {
                    METoast.showMessage(activity, ret.getMsg());
                    payCallBack.onPay(ret);
                }
            }
        });

    }

    /*
     * 启动神州付 游戏充值.
     */
    public static void pay_Game(final Activity activity,
                           final Bundle goodsInfo,
                           final MEOrderType ordertype,
                           final MEBalanceDealType banlanceDealType,
                           final MEPayCallBack payCallBack)  {

        mePayCallBack_Game = payCallBack;
        acv_Game = activity;

        final String goods_id       = goodsInfo.getString("goods_id");
        final int    goods_anmount  = goodsInfo.getInt("goods_anmount");
        // Here the card method comes straight from the caller rather than from getCardChannel.
        final String payMethod = goodsInfo.getString("card_channel");
        final int    charger_num    = goodsInfo.getInt("charger_num");
        final String touchuan       = goodsInfo.getString("goods_touchuan");

        final Bundle bundle = new Bundle();
        // card_sn and card_pwd are read without checks, so string concatenation turns a missing
        // value into the text "null".
        bundle.putString("cardInfo", payMethod + "@" + charger_num/100 + "@" + goodsInfo.getString("card_sn")+ "@" + goodsInfo.getString("card_pwd"));


        MECore.instance().getOrder(MEPayChannel.ZSF_GAME, null,
                goods_id, goods_anmount, charger_num, payMethod,
                ordertype, banlanceDealType, touchuan, bundle, new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult ret, Bundle info) {

                if (ret.isOK()) {
                    try {
                        JSONObject json = new JSONObject(info.getString("payParam"));
                        final String chargerUrl = json.getString("target") + "?" +json.getString("poststr"); // 对应  支付链接.
                        URL url = new URL(chargerUrl);

                        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                        httpConnection.setRequestMethod("GET");
                        httpConnection.setDoOutput(true);
                        httpConnection.setDoInput(true);

                        int code = httpConnection.getResponseCode();

                        if ( code == HttpURLConnection.HTTP_OK ) {
                            /**  获取 返回内容 . **/
                            int szfResponseCode = httpConnection.getHeaderFieldInt("szfResponseCode", 0);

                            if ( szfResponseCode == 200 ) {
                                payCallBack.onPay(MEResult.SUCCESS);
                            } else {
                                // "1" selects Result's game-card table.
                                payCallBack.onPay(Result.getResult("1", "" + szfResponseCode));
                            }

                        } else {
                            payCallBack.onPay(MEResult.CHARGE_FAILED);
                        }
                        httpConnection.disconnect();

                    } catch ( Exception e ) {
                        payCallBack.onPay(MEResult.CHARGE_FAILED);
                    }
                } else {
                    METoast.showMessage(activity, ret.getMsg());
                    payCallBack.onPay(ret);
                }
            }
        });

    }



    // 根据卡号与密码长度判断充值卡类型.
    private static String getCardChannel(final String card_SN, final String card_PWD) {
        // Examples: a 15-character number with a 19-character password gives "1", a 19-character
        // number with an 18-character password gives "2", and any other combination gives "0". A
        // null argument throws NullPointerException.
        final int length_sn = card_SN.length();
        final int length_pwd = card_PWD.length();

        if ( 15 == length_sn && 19 == length_pwd ) {
            return "1";
        } else if ( 19 == length_sn && 18 == length_pwd ) {
            return "2";
        } else {
            return "0";
        }

    }

}
