/*
 * Routes a payment request to the handler for the chosen channel, and identifies a prepaid card's
 * type from the lengths of its serial number and password. Callers take the shared instance from
 * instance() and call pay with an Activity, a goods Bundle keyed by MEMarketConst, the order and
 * balance types, and a callback. The chosen channel handler reports back through that callback.
 */
package cn.qualemex.sdk.market;

import android.app.Activity;
import android.os.Bundle;

import cn.qualemex.common.constant.MEBalanceDealType;
import cn.qualemex.common.constant.MEOrderType;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.sdk.market.alipay.alipay;
import cn.qualemex.sdk.market.mo9.Mo9pay;
import cn.qualemex.sdk.market.shenzhoufu.shenzhoufuPay;
import cn.qualemex.sdk.market.wangyin.MEPayWangyin;
import cn.qualemex.sdk.market.wechat.MEWechatPay;

/**
 * 支付插件对外类
 * 
 */
public class MEMarket {
	private static MEMarket uniqueInstance = null;

	public static MEMarket instance() {
		if (null == uniqueInstance) {
			uniqueInstance = new MEMarket();
		}
		return uniqueInstance;
	}

	public void pay(Activity activity, MEPayChannel channel, Bundle goods_info,
                    MEOrderType orderType,MEBalanceDealType banlanceDealType, MEPayCallBack cp) {
		
		// MEPayChannel does not override equals, so only the static constant objects match here,
		// and a channel parsed from JSON with the same code falls through. A null channel throws.
		// Any other channel, such as MI, leaves the loop with no handler run and no callback.
		do {
			// 支付宝充值
			if (channel.equals(MEPayChannel.ALIPAY)) {
				alipay.pay(activity, goods_info, orderType, banlanceDealType, cp);
				break;
			}
			
			// 神州付手机充值
			if (channel.equals(MEPayChannel.ZSF_PHONE)) {
	
				shenzhoufuPay.pay_CMM(activity, goods_info, orderType, banlanceDealType, cp);
				break;
			}
			
			// 神州付游戏点卡充值
			if (channel.equals(MEPayChannel.ZSF_GAME)) {
	
				shenzhoufuPay.pay_Game(activity, goods_info, orderType, banlanceDealType, cp);
				break;
			}
	
			// 网银支付
			if (channel.equals(MEPayChannel.WANGYIN)) {
	
				MEPayWangyin.getInstance().pay(activity, goods_info, orderType, banlanceDealType,
						cp);
			
				break;
			}
	
			
			// mo9
			if (channel.equals(MEPayChannel.MO9)) {
	
				Mo9pay.pay(activity, goods_info, orderType, banlanceDealType,cp);
	
				break;
			}
			
	
			// wechat
			if (channel.equals(MEPayChannel.WECHAT)) {
	
				MEWechatPay.getInstance().pay(activity, goods_info, orderType, banlanceDealType,cp);
	
				break;
			}
			
		} while (false);
	}

	/**
	 * 根据充值卡序列号和密码的位数识别其充值渠道
	 *
	 * @param card_SN
	 *            充值卡序列号
	 * @param card_PWD
	 *            充值卡密码
	 * @return 充值渠道, 无法识别时为null
	 */
	public String getCardChannel(String card_SN, String card_PWD) {
		// Both arguments must be non-null, and only the two lengths decide the result. A
		// 15-character serial with a 19-character password returns "1", 16 with 17 returns "0",
		// and an unlisted pair such as 16 with 18 returns null.
		int length_sn = card_SN.length();
		int length_pwd = card_PWD.length();
		if (16 == length_sn && 17 == length_pwd) {
			return "0";// 神州行充值卡 0
		} else if (16 == length_sn && 21 == length_pwd) {
			return "0";// 神州行优惠充值卡 0 神州行和神州行优惠充值卡类型的卡均按神州行处理
		}

		if (17 == length_sn && 18 == length_pwd) {
			return "0";// 联通信封卡
		} else if (10 == length_sn && 8 == length_pwd) {
			return "0";// 联通金融IC卡 0
		} else if (15 == length_sn && 19 == length_pwd) {
			return "1";// 盛大卡 1
		} else if (19 == length_sn && 18 == length_pwd) {
			return "2";// 征途卡 2
		} else
			return null;
	}
}
