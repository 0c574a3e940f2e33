/*
 * Starts an Alipay payment. It requests an order through MECore.getOrder, reads the order string
 * from the reply, runs PayTask on a new thread, and passes the raw result with that call's callback
 * through mHandler, which calls it. The Activity sits in a static field that each pay call
 * overwrites; it only shows the result when the callback is null.
 */
package cn.qualemex.sdk.market.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import cn.qualemex.common.constant.MEBalanceDealType;
import cn.qualemex.common.constant.MEOrderType;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.market.MEMarketConst;
import cn.qualemex.sdk.market.MEPayChannel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝发起支付类
 *
 */
public class alipay {
	static MEPayCallBack mePayCallBack = null;
	private static Activity acv = null;
	
	@SuppressLint("HandlerLeak")
	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Object[] answer = (Object[]) msg.obj; // PayTask's result, the paying call's callback
			Result result = new Result((String)answer[0]);
			MEResult meresult	= result.parseResult();
			MEPayCallBack callBack = (MEPayCallBack) answer[1];
			if ( null != callBack ) {
				callBack.onPay(meresult);
			} else {
				METoast.showMessage(acv, "Pay Result:" + meresult.getMsg());
			}
		};
	};

	public static void pay(final Activity activity, Bundle goods_info,
			MEOrderType orderType,MEBalanceDealType banlanceDealType, final MEPayCallBack cp) {
		mePayCallBack = cp;
		acv = activity;
		String goods_id = goods_info.getString(MEMarketConst.GOODS_ID);
		String goods_desc = goods_info.getString(MEMarketConst.GOODS_DESC);
		String goods_body = goods_info.getString(MEMarketConst.GOODS_INFO);
		final int goods_anmount = goods_info
				.getInt(MEMarketConst.GOODS_AMOUNT);
		final int charger_num = goods_info.getInt(MEMarketConst.CHARGER_NUM);

		Bundle extraBundle = new Bundle();
		try {
			extraBundle.putString("subject",
					URLEncoder.encode(goods_desc, "utf-8"));
			extraBundle.putString("body",
					URLEncoder.encode(goods_body, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String touchuan = goods_info.getString(MEMarketConst.TOUCHUAN);
		// The dialog cannot be cancelled and is dismissed only in onComplete, so it stays up until
		// the order request answers.
		final MEProgressDialog dialog = MEProgressDialog.createDialog(acv);
		dialog.setCancelable(false);
		dialog.show();

		MECore.instance().getOrder(MEPayChannel.ALIPAY, null, goods_id,
				goods_anmount, charger_num, "", orderType,banlanceDealType, touchuan, extraBundle,
				new MEDelegate.CommonResult() {
					@Override
					public void onComplete(MEResult ret, Bundle info) {
						dialog.dismiss();
						if (ret.isOK()) {

							try {
								JSONObject json = new JSONObject(
										info.getString("payParam"));
								// A payParam that is not valid JSON, or that lacks poststr, lands
								// in the catch and reports CHARGE_FAILED.
								final String alipayOrderInfo = json.getString("poststr");
								// 在子线程中调起支付宝支付, 结果交给mHandler处理
							   new Thread(){
                               @Override
                               public void run(){
								     PayTask payTask = new PayTask(activity);
								     String result = payTask.pay(alipayOrderInfo);
								     Message msg = new Message();
								     msg.obj = new Object[] {result, cp};
								     mHandler.sendMessage(msg);
				                   }
			                   }.start();

							} catch (JSONException e) {
								if (null != cp) cp.onPay(MEResult.CHARGE_FAILED);
								e.printStackTrace();
							}
						} else {
							METoast.showMessage(activity, ret.getMsg());
							if (null != cp) cp.onPay(ret);
						}
					}

				});
	}

}
