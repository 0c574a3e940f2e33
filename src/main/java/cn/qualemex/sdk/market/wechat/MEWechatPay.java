/*
 * Pays through WeChat in two server round trips and then hands off to the WeChat app. pay first
 * checks that the WeChat package is installed, then asks the core for an order and pulls prepay_id
 * out of the nested JSON in payParam.params. It then requests a pay signature for that order id
 * and prepay id. The signed fields become a PayReq, which wechatPay sends through the IWXAPI
 * created by register. The final result arrives later through onResp, which reports to the
 * mePayCallBack stored by the latest pay call, so pay must run before onResp.
 */
package cn.qualemex.sdk.market.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.qualemex.common.constant.MEBalanceDealType;
import cn.qualemex.common.constant.MEOrderType;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.market.MEPayChannel;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class MEWechatPay {

    private final static String TAG = MEWechatPay.class.getSimpleName();

    private static MEWechatPay sInstance;

    /**
     * Stored by pay and used only to create the progress dialog.
     */
    private Activity acv;

    /**
     * Created once by register and reused for every request; wechatPay calls sendReq on it, so
     * register must have run first.
     */
    private IWXAPI api;

    /**
     * Set by pay and read both by the nested server callbacks and by onResp, so a second pay call
     * before the first response arrives sends the first result to the new callback.
     */
    private MEPayCallBack mePayCallBack;

    private MEWechatPay() {

    }

    /**
     * synchronized keeps two threads from each creating an instance on the first call.
     */
    public static synchronized MEWechatPay getInstance() {
        if (sInstance == null) {
            sInstance = new MEWechatPay();
        }
        return sInstance;
    }

    /**
     * Acts only while api is null, so later calls, even with a different appId, keep the first api
     * and its registration.
     */
    public void register(Context context, String appId) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp(appId);
        }
    }

    public IWXAPI getApi() {
        return this.api;
    }

    public void pay(final Activity activity, final Bundle goodsInfo, final MEOrderType orderType,
            final MEBalanceDealType banlanceDealType, final MEPayCallBack payCallBack) {

        // The install check runs before the callback is stored or a dialog shown; it reports code
        // -2000 and returns.
        if (!isWXAppInstalled(activity)) {
            METoast.showMessage(activity, "未安装微信");
            payCallBack.onPay(new MEResult(-2000, "未安装微信"));
            return;
        }

        mePayCallBack = payCallBack;
        acv = activity;

        String goods_id = goodsInfo.getString("goods_id");
        String goods_desc = goodsInfo.getString("goods_desc");
        int goods_anmount = goodsInfo.getInt("goods_anmount");
        int charger_num = goodsInfo.getInt("charger_num");

        Bundle extraBundle = new Bundle();
        extraBundle.putString("body", goods_desc);

        // The dialog cannot be cancelled by the user; each branch below dismisses it: order
        // failure, order parse failure, or completion of the sign request.
        final MEProgressDialog dialog = MEProgressDialog.createDialog(acv);
        dialog.setCancelable(false);
        dialog.show();

        String touchuan = goodsInfo.getString("goods_touchuan");

        // 根据产品id 拿order信息
        MECore.instance().getOrder(MEPayChannel.WECHAT, null, goods_id, goods_anmount,
                charger_num, "", orderType, banlanceDealType, touchuan,
                extraBundle, new MEDelegate.CommonResult() {

                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        if (ret.isOK()) {
                            final String orderId = info.getString("orderId");
                            try {
                                // payParam holds JSON whose "params" field is itself a JSON
                                // string, hence the second parse; a missing key throws
                                // JSONException and lands in the catch below, which reports
                                // CHARGE_FAILED.
                                JSONObject orderPayParams = new JSONObject(info.getString("payParam"));
                                JSONObject wechatParams = new JSONObject(orderPayParams.getString("params"));
                                String prepay_id = wechatParams.getString("prepay_id");

                                // The progress dialog stays up across this second request and is
                                // dismissed only in its callback.
                                MECore.instance().getPaySign(MEPayChannel.WECHAT.getPayChannel(),
                                        orderId, prepay_id, new MEDelegate.CommonResult() {

                                            @Override
                                            public void onComplete(MEResult ret, Bundle info) {
                                                dialog.dismiss();
                                                if (!ret.isOK()) {
                                                    METoast.showMessage(activity, ret.getMsg());
                                                    // A failed sign request always reports
                                                    // CHARGE_FAILED, while a failed order request passes
                                                    // the server's own result on.
                                                    mePayCallBack.onPay(MEResult.CHARGE_FAILED);
                                                    return;
                                                }
                                                try {
                                                    JSONObject payParams = new JSONObject(info
                                                            .getString("payParam"));
                                                    JSONObject params = new JSONObject(
                                                            payParams.getString("params"));
                                                    String appid = params.getString("appid");
                                                    String partnerid = params
                                                            .getString("partnerid");
                                                    String prepayid = params.getString("prepayid");
                                                    String wxPackage = params.getString("package");
                                                    String noncestr = params.getString("noncestr");
                                                    String timestamp = params.getString("timestamp");
                                                    String sign = params.getString("sign");

                                                    // register uses the appid from the signed params,
                                                    // but because it only acts while api is null, the
                                                    // appid seen on the first payment stays in use.
                                                    register(activity, appid);
                                                    // Sending the request only hands off to WeChat;
                                                    // nothing is reported here, and the outcome comes
                                                    // back through onResp.
                                                    wechatPay(appid, partnerid, prepayid, wxPackage,
                                                            noncestr, timestamp, sign);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    mePayCallBack.onPay(MEResult.CHARGE_FAILED);
                                                }
                                            }
                                        });

                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                METoast.showMessage(activity, "充值失败");
                                mePayCallBack.onPay(MEResult.CHARGE_FAILED);
                            }
                        } else {
                            dialog.dismiss();
                            METoast.showMessage(activity, ret.getMsg());
                            mePayCallBack.onPay(ret);
                        }

                    }
                });

    }

    /**
     * Copies the seven signed values into a PayReq unchanged; WeChat checks them against the sign,
     * so none may be altered here.
     */
    public void wechatPay(String appid, String partnerId, String prepayId,
            String packageValue, String nonceStr, String timeStamp, String sign) {

        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;

        api.sendReq(request);

    }

    /**
     * Responses of any other type are ignored; for pay responses ERR_OK maps to SUCCESS,
     * ERR_USER_CANCEL to CHARGE_CANCEL, and every other code to CHARGE_FAILED.
     */
    public void onResp(Context context, BaseResp resp) {
        // 5: pay-by-WeChat command type
        if (resp.getType() == 5) {

            Log.d(TAG, "wechat pay result code = " + resp.errCode + " msg = " + resp.errStr);

            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    mePayCallBack.onPay(MEResult.SUCCESS);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    mePayCallBack.onPay(MEResult.CHARGE_CANCEL);
                    break;
                default:
                    mePayCallBack.onPay(MEResult.CHARGE_FAILED);
                    break;
            }
        }

    }

    /**
     * Looks up the WeChat package by name; NameNotFoundException leaves info null, so the method
     * returns false instead of throwing.
     */
    public boolean isWXAppInstalled(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null) {
            return false;
        }
        return true;
    }
}
