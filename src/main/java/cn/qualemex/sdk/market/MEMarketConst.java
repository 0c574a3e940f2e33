/*
 * Holds the Bundle keys a caller uses to describe goods and card details for MEMarket.pay.
 * alipay.pay reads the id, description, info, amount, charger count and pass-through value by
 * these names.
 */
package cn.qualemex.sdk.market;

/**
 * 支付接口表单参数及其他常量key
 * 
 */
public final class MEMarketConst {

	public static final String GOODS_ID = "goods_id";
	public static final String GOODS_DESC = "goods_desc";
	public static final String GOODS_INFO = "goods_info";
	public static final String GOODS_AMOUNT = "goods_anmount";
	public static final String CHARGER_NUM = "charger_num";
	
	// 透传字段
	public static final String TOUCHUAN = "goods_touchuan";
	// 神州付
	public static final String SHENZHOU_CARD_SN = "card_sn";
	public static final String SHENZHOU_CARD_PWD = "card_pwd";
	public static final String SHENZHOU_CARD_CHANNEL = "card_channel";// 充值卡类型
}
