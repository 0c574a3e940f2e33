package cn.qualemex.framework.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.qualemex.common.interfaces.MECommonCallback;
import cn.qualemex.common.interfaces.MEExitCallback;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.framework.model.MEFrameUser;

public interface MEGameInterface
{
	
	/**
	 * 支付
	 * @param context
	 * @param orderId 订单号
	 * @param itemName 商品名称
	 * @param itemId 商品ID
	 * @param amount 支付金额（单位分）
	 * @param count 支付游戏币
	 * @param callBackInfo 服务端回调参数
	 * @param paycallback 支付状态回调函数
	 */
	void payFixed(Context context,String orderId, String itemName, String itemId, int amount, int count,String callBackInfo,MEPayCallBack paycallback);
	
	/**
	 * 非固定额度支付
	 * @param context
	 * @param orderId 订单号
	 * @param itemName 商品名称
	 * @param itemId 商品ID
	 * @param itemPrice 商品价格
	 * @param defaultCount 默认充值数量
	 * @param callBackInfo 服务端回调参数
	 * @param paycallback 支付状态回调函数
	 * @see payFixed
	 */
	void payUnFixed(Context context,String orderId, String itemName, String itemId, int itemPrice, int defaultCount,String callBackInfo,MEPayCallBack paycallback);
	
	void initServer(Activity activity, String serverID, String serverName,MEDelegate.CommonResult callback);

	void login(Activity activity, Bundle param);	
	void logout(Activity activity, Bundle param);
	/**
	 * 提交角色信息
	 * @param param roleName, roleId, roleLevel, zoneId, zoneName, isUpgrade
	 */
	void submitExtendData(Activity activity, Bundle param);
	
	void changeAccount(Activity activity, Bundle param);
	void userCenter(Activity activity, Bundle param);
	void setUserListener(Activity activity, MEUserListener listener);
	boolean isHasUserCenter();
	boolean isSupportChangeAccount(Activity activity, Bundle param);
	boolean isSupportLogout(Activity activity, Bundle param);
	void exit(Context context, Bundle param, MEExitCallback callback);
	
	
	void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data);
	void onCreate(Activity activity);
	void onDestroy(Activity activity);
	void onPause(Activity activity);
	void onRestart(Activity activity);
	void onResume(Activity activity);
	void onStop(Activity activity);
	void onNewIntent(Intent intent);
	/**
	 * 供游戏方调用其他接口前获取用户信息
	 * @return MEFrameUser
	 */
	MEFrameUser getUser();
	

	void checkInvitation(Activity activity, Bundle param ,MECommonCallback callback);
	
	/**
	 * 使用道具
	 * @param goodsId
	 * @param goodsName
	 * @param goldAmount
	 */
	void use(Activity activity,String goodsId, String goodsName, int goldAmount);
	

}
