/*
 * Holds the logged-in account and the current game role as public string fields that all start
 * empty. Each account setter then calls onLogin on the user manager obtained from MEGameProxy
 * (the JSON one only once it has read a complete user).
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
		// getString throws when a key is missing, so all three are read before any field changes:
		// empty, malformed or incomplete info keeps the user as it was and fires no onLogin.
		if (!MEUtils.isNullOrEmpty(info)) {
			String uid, uName, token;
			try {
				JSONObject jo = new JSONObject(info);
				uid = jo.getString("uid");//userId
				uName = jo.getString("name");//userName
				token = jo.getString("token");//userToken
			}catch(Exception e) {
				e.printStackTrace();
				return;
			}
			this.uid = uid;
			this.uName = uName;
			this.token = token;
			MEGameProxy.getInstance().getUserManager().onLogin();
		}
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
