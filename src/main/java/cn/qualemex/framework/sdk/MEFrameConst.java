/*
 * Keys and request codes shared by the framework, added to those inherited from MEConst.
 */
package cn.qualemex.framework.sdk;

import cn.qualemex.common.constant.MEConst;

public final class MEFrameConst extends MEConst {
		
	public static final String C_KEY = "ckey";
	//0--检查邀请码
	public static final int CHECK_INVITATION = 0;


	//1--获取游戏配置
	public static final int GET_GAME_CONFIG_1 = 1;
	// 2--获取游戏配置
	public static final int GET_GAME_CONFIG_2 = 2;

	//最后一次查询的订单
	public static final String LAST_ORDER = "last_order";
	/**
	 * Bundle key MEFrameCore.queryOrder sets to tell whether the order status was "1".
	 */
	public static final String IS_ORDER_SUCCESS = "is_order_success";
}
