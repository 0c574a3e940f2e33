package cn.qualemex.sdk.interfaces;

/**
 * 获取游戏信息回调
 * 
 */
public interface MEOnObtainInfo
{
	/**
	 * 获取游戏信息成功回调
	 */
	public void callback();
}
