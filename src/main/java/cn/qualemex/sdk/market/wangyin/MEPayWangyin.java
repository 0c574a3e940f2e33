/*
 * Runs a payment through this channel by requesting an order from the core and then showing the
 * order's HTML in a web view dialog, whose outcome is mapped to a result for the caller. pay keeps
 * the callback and activity in static fields and builds the channel parameters with
 * getChannelPayParams. It shows a non-cancelable progress dialog while the order request runs. A
 * successful order whose payParam JSON carries an "html" string opens the dialog on the UI thread.
 * Any other successful order reports CHARGE_FAILED, and a failed order shows its message and
 * passes its result on.
 */
package cn.qualemex.sdk.market.wangyin;

import android.app.Activity;
import android.os.Bundle;

import cn.qualemex.common.constant.MEBalanceDealType;
import cn.qualemex.common.constant.MEOrderType;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.net.MEJson;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.market.MEPayChannel;
import cn.qualemex.sdk.ui.webview.DialogError;
import cn.qualemex.sdk.ui.webview.MEWebviewDlg;

import org.json.JSONException;
import org.json.JSONObject;

public class MEPayWangyin {
	private final static String TAG = "wangyin";
	
	private static MEPayWangyin mInstance;
	private static MEPayCallBack mePayCallBack = null;
	private static Activity acv = null;
	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static MEPayWangyin getInstance(){
		if(mInstance == null){
			mInstance = new MEPayWangyin();
		}
		return mInstance;
	}
	
	public void pay(final Activity activity, final Bundle goodsInfo,
			final MEOrderType ordertype,final MEBalanceDealType banlanceDealType,
			final MEPayCallBack payCallBack){
		mePayCallBack = payCallBack;
		acv = activity;
		String goodsId = goodsInfo.getString("goods_id");
		// The amount is read under the key "goods_anmount", the same key getChannelPayParams
		// reads, so callers must store it under exactly that spelling; a missing key yields 0.
		int goods_amount = goodsInfo.getInt("goods_anmount");
		int charger_num = goodsInfo.getInt("charger_num");
		final MEProgressDialog dialog = MEProgressDialog.createDialog(acv);
		dialog.setCancelable(false);
		dialog.show();
		Bundle bundle = new Bundle();
		bundle.putString("subject", goodsInfo.getString("goods_desc"));
		// The channel parameters go in as a JSON string, and a separate bundle carries the goods
		// description as "subject".
		MECore.instance().getOrder(MEPayChannel.WANGYIN, getChannelPayParams(goodsInfo), goodsId, 
				goods_amount, charger_num, "", ordertype, banlanceDealType, goodsInfo.getString("goods_touchuan"), bundle,
				new MEDelegate.CommonResult() {
					
					@Override
					public void onComplete(MEResult ret, Bundle info) {
						// The dialog is dismissed before any branching, so it closes on every
						// outcome of the order request.
						dialog.dismiss();
						if(ret.isOK()){
							info.getString("orderId");
							String otherInfo = info.getString("payParam");
							if(otherInfo != null){
								JSONObject json = MEJson.parse(otherInfo);
								String data = null;
								try {
									// A missing or non-string "html" value makes getString throw;
									// the empty catch leaves data null, which falls through to the
									// CHARGE_FAILED report below, as does a payParam that MEJson
									// cannot parse.
									data = json == null ? null : json.getString("html");
								} catch (JSONException e) {
								}
								
								if(data != null){
									final String htmlData = data;
									// runOnUiThread makes sure the web view dialog is built on the
									// main thread, whichever thread delivers the order result.
									activity.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											new MEWebviewDlg(activity, null, htmlData, new MEWebviewDlg.DialogListener() {
												
												@Override
												public void onCancel() {
													payCallBack.onPay(MEResult.CHARGE_CANCEL);
												}
												
												@Override
												public void onError(DialogError e) {
													payCallBack.onPay(MEResult.CHARGE_FAILED);
												}
												
												@Override
												public void onComplete(Bundle values) {
													if(values != null){
														int status = values.getInt("pay", Integer.MIN_VALUE);
														// Only a "pay" value of 1000 counts as success; a
														// missing key gives Integer.MIN_VALUE, and that
														// value, any other value or a null bundle all report
														// CHARGE_FAILED.
														if(1000 == status){
															payCallBack.onPay(MEResult.SUCCESS);
															return;
														}
													}
													payCallBack.onPay(MEResult.CHARGE_FAILED);
												}
											},false).show();
										}
									});
									// Returning here keeps the fall-through failure report below
									// from also firing once the dialog has been shown.
									return;
								}
							}
							payCallBack.onPay(MEResult.CHARGE_FAILED);
						}else{
							METoast.showMessage(activity, ret.getMsg());
							mePayCallBack.onPay(ret);
						}
						
					}
				});
		
		
	}
	
	/**
	 * Packs the goods description, info, amount and pass-through value into a JSON string under
	 * the keys tradeName, tradeDescription, tradeAmount and merchantRemark; missing string keys
	 * become null entries, and a missing amount becomes 0.
	 */
	public String getChannelPayParams(Bundle goodsInfo){
		String goods_desc = goodsInfo.getString("goods_desc");
		String goods_info = goodsInfo.getString("goods_info");
		int goods_amount = goodsInfo.getInt("goods_anmount");
		String touchuan = goodsInfo.getString("goods_touchuan");
		Bundle bundle = new Bundle();
		bundle.putString("tradeName", goods_desc);
		bundle.putString("tradeDescription", goods_info); //商品描述
		bundle.putInt("tradeAmount", goods_amount);  //商品金额
		bundle.putString("merchantRemark", touchuan);
		return MEJson.jsonString(bundle);
	}
 
}
