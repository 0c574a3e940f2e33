/*
 * Describes a payment channel by display name, channel code and an on/off status string, and
 * defines the built-in channels as shared constants. Channels can also be built from JSON using
 * the keys in NAME, PAY_CHANNEL and STATUS, and compared by code with isSameChannel.
 */
package cn.qualemex.sdk.market;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值渠道项
 * 
 * 
 */
public class MEPayChannel {
	// JSON字段名

	public final static String NAME = "name";
	public final static String PAY_CHANNEL = "payChannel";
	public final static String STATUS = "status";

	// 渠道定义
	/** 渠道名称 **/
	private String name = "";
	/** 渠道号 **/
	private String payChannel = "";
	/** 渠道状态, true: 开, false: 关 **/
	private String status = Boolean.TRUE.toString();

	/** 支付宝充值 **/
	public static final MEPayChannel ALIPAY = new MEPayChannel("支付宝", "zfb",
			Boolean.TRUE.toString());
	/** 网银支付 */
	public static final MEPayChannel WANGYIN = new MEPayChannel("银行卡",
			"bankonline", Boolean.TRUE.toString());

	/** 余额支付 */
	public static final MEPayChannel MI = new MEPayChannel("余额支付", "me_coin",
			Boolean.TRUE.toString());

	/** 神州付-1 **/
	public static final MEPayChannel ZSF_GAME = new MEPayChannel("游戏点卡",
			"zsf_card_game", Boolean.TRUE.toString());
	/** 神州付-2 **/
	public static final MEPayChannel ZSF_PHONE = new MEPayChannel("手机充值",
			"zsf_card_mobile", Boolean.TRUE.toString());

	/** mo9支付 */
	public static final MEPayChannel MO9 = new MEPayChannel("mo9先玩后付",
			"mojiu", Boolean.TRUE.toString());

	/** wechat支付 */
	public static final MEPayChannel WECHAT = new MEPayChannel("微信支付",
			"weixin", Boolean.TRUE.toString());

	// 默认支付列表
	public static ArrayList<MEPayChannel> defaultPayList = new ArrayList<MEPayChannel>();

	static {
		// The trailing numbers are list indexes, with MI at 0 and ALIPAY at 1. The list is static
		// and mutable, so a change made through it is seen by every reader.
		defaultPayList.add(MI);
		defaultPayList.add(ALIPAY);
		defaultPayList.add(WANGYIN);// 2
		defaultPayList.add(ZSF_PHONE);// 3
		defaultPayList.add(ZSF_GAME);// 4
		defaultPayList.add(MO9);// 5
		defaultPayList.add(WECHAT);// 6
	}

	public MEPayChannel(String name, String payChannel, String status) {
		this.name = name;
		this.payChannel = payChannel;
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Only the exact lowercase string "false" counts as disabled. "FALSE", "0" or null all leave
	 * the channel enabled.
	 */
	public boolean isDisAbled() {
		return Boolean.FALSE.toString().equals(status);
	}

	public static MEPayChannel parse(String json){
		MEPayChannel payOption = null;
		// Returns null when the text is not valid JSON, or when the JSONObject overload returns
		// null.
		try {
			JSONObject jsonObject = new JSONObject(json);
			payOption = MEPayChannel.parse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payOption;
	}

	public static MEPayChannel parse(JSONObject json) {
		MEPayChannel pay = null;

		// The payChannel key is required. A missing name or status key makes getString throw,
		// which is caught, so the result is null rather than a partly filled channel.
		if (null == json || !json.has(PAY_CHANNEL))
			return pay;

		try {
			pay = new MEPayChannel(json.getString(NAME), json.getString(PAY_CHANNEL),
					json.getString(STATUS));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pay;

	}

	public boolean isSameChannel(MEPayChannel channel){
		// True only when this channel's code is non-blank and the other channel is non-null with
		// an equal code. Name and status are ignored, so a parsed "zfb" entry matches ALIPAY.
		return null != channel && null != payChannel && !"".equals(payChannel.trim()) ? payChannel.equals(channel.getPayChannel()) : false;
	}

	@Override
	public String toString() {
		return new StringBuilder().append(MEPayChannel.class.getSimpleName())
				.append(" : ").append(NAME).append(" = ").append(name)
				.append(", ").append(PAY_CHANNEL).append(" = ")
				.append(payChannel).append(", ").append(STATUS).append(" = ")
				.append(status).toString();
	}

}
