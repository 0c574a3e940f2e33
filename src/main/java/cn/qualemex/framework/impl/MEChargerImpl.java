/*
 * Payment adapter kept as a lazily created singleton. Fixed-amount payments go straight to MESdk,
 * and custom-amount payments do nothing. getChannelPayParams ignores its argument and always
 * returns JSON built from the same constant fields.
 */
package cn.qualemex.framework.impl;

import android.content.Context;
import android.os.Bundle;

import cn.qualemex.common.model.MEPayParam;
import cn.qualemex.common.net.MEJson;
import cn.qualemex.framework.sdk.MEChargerCommon;
import cn.qualemex.sdk.core.MESdk;

public class MEChargerImpl extends MEChargerCommon {

    private static MEChargerImpl uniqueInstance = null;

    /**
     * The first caller creates the instance, and every later call returns that same object.
     */
    public static MEChargerImpl instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new MEChargerImpl();
        }
        return uniqueInstance;
    }

    /**
     * 自定义金额充值
     * 
     * @param context
     */
    @Override
    public void payUnFixed(Context context, MEPayParam param) {

    }

    /**
     * 固定金额充值
     * 
     * @param context
     */
    @Override
    public void payFixed(Context context, MEPayParam param) {
        MESdk.getInstance().payFixed(context, param);
    }

	@Override
	public String getChannelPayParams(MEPayParam param) {

		Bundle bundle =new Bundle();
		bundle.putString("tradeName", "itemName");
		bundle.putString("tradeDescription", "itemdesc....");
		bundle.putInt("tradeAmount", 100);
		bundle.putString("merchantRemark", "user define info");
		
		return MEJson.jsonString(bundle);
	}

}
