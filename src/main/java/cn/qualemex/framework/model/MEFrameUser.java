/*
 * Holds the logged-in account and the current game role as public string fields that all start
 * empty. Each account setter then calls onLogin on the user manager obtained from MEGameProxy.
 */
package cn.qualemex.framework.model;

import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.sdk.MEGameProxy;

import org.json.JSONObject;

public class MEFrameUser {
	public MEFrameChannel mFrameChannel = MEFrameChannel.ATME;
	public String uName = "";
	public String uNick = "";
	public String uid = "";
	public String mobile = "";
	public String token = "";
	public String roleName = "";
	public String roleId = "";
	public String roleLevel ="";
	public String zoneId ="";
	public String zoneName ="";
	
	//清空用户信息
	public void clear() {
		uName = "";
		uid = "";
		mobile = "";
		token = "";
		roleName = "";
		roleId = "";
		roleLevel = "";
		zoneId = "";
		zoneName = "";
		uNick = "";
	}
	
	@Deprecated
	public void setUserInfo(String uid, String uName) {
		this.uid = uid;
		this.uName = uName;
		MEGameProxy.getInstance().getUserManager().onLogin();
	}
	
	@Deprecated
	public void setUserInfo(String uid, String uName, String token) {
		this.uid = uid;
		this.uName = uName;
		this.token = token;
		MEGameProxy.getInstance().getUserManager().onLogin();
	}
	
	/**
	 *保存用户信息
	 * @param info 用户信息json
	 */
	public void setUserInfo(String info) {
		// getString throws when a key is missing, so fields assigned before the failing key keep
		// their new values and later ones keep their old values. For example, JSON holding only
		// "uid" updates uid alone.
		if (!MEUtils.isNullOrEmpty(info)) {
			try {
				JSONObject jo = new JSONObject(info);
				this.uid = jo.getString("uid");//userId
				this.uName = jo.getString("name");//userName
				this.token = jo.getString("token");//userToken
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Runs even when the check above skips parsing or parsing fails, so onLogin fires whether
		// or not any field changed.
		MEGameProxy.getInstance().getUserManager().onLogin();
	}
	
	/**
	 * Unlike the other overloads, this one records role and zone only and does not call onLogin.
	 */
	public void setUserInfo(String roleName, String roleId, String roleLevel,
			String zoneId, String zoneName) {
		this.roleName = roleName;
		this.roleId = roleId;
		this.roleLevel = roleLevel;
		this.zoneId = zoneId;
		this.zoneName = zoneName;
	}
}
