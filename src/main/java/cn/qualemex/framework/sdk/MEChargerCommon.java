/*
 * Base for payment channels: subclasses must supply fixed- and variable-amount payment, and
 * getChannelPayParams returns null unless overridden.
 */
package cn.qualemex.framework.sdk;

import android.content.Context;

import cn.qualemex.common.interfaces.MECharger;
import cn.qualemex.common.model.MEPayParam;

public abstract class MEChargerCommon implements MECharger {

	@Override
	public  abstract void payFixed(Context context, MEPayParam payParams);

	@Override
	public  abstract void payUnFixed(Context context, MEPayParam payParams);
	
	@Override
	public String getChannelPayParams(MEPayParam payParams){
		return null;
	}

}
