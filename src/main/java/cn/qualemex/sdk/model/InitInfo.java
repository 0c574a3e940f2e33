/*
 * Holds the hint texts and length limits for the registration and login screens. Every field
 * starts from a built-in default, and parse overwrites the fields it finds in a server JSON reply.
 * parse reads "version.protocol" and nine strings under "tipmsg", and replaces a field only when
 * the incoming value is non-empty. The four numeric length limits change only through their
 * setters, since parse never touches them.
 */
package cn.qualemex.sdk.model;

import cn.qualemex.common.utils.MEUtils;

import org.json.JSONObject;

/**
 * 注册、登陆界面信息结构
 *
 */
public class InitInfo {
	private final static String TAG = InitInfo.class.getSimpleName();
	
	public static final int BIND_TYPE_1 = 1;
	public static final int BIND_TYPE_2 = 2;
	public static final int BIND_TYPE_3 = 3;
	public static final int BIND_TYPE_4 = 4;
	
	/**
	 * The hint texts and the numeric limits below are separate fields, so changing one does not
	 * update the other; for example, raising unameLenMax to 20 leaves this text still saying 3-15.
	 */
	private  String reg_username = "3-15位英文、数字";
	private  String reg_password = "长度6-20位";
	private  String login_username = "手机号/用户名";
	private  String login_password = "请输入登录密码";
	private  int unameLenMin = 3;
	private  int unameLenMax = 15;
	private  int pwdLenMin = 6;
	private  int pwdLenMax = 20;
	private  String kefu = "如在游戏中遇到任何问题，可按一下方式联系我们。\n客服QQ：100000000\n客服电话：000-00000000";
	private  String viewpage1 = "您下次可直接使用手机号登录，初始密码已发到您手机，请您收到后尽快在用户中心进行修改";
	private  String viewpage2 = "您下次可直接使用手机号登录。";
	private  String viewpage3 = "初始登录密码已发送到您手机，请您收到后尽快在用户中心进行修改。";
	/**
	 * viewpage4 alone defaults to an empty string, so it stays empty unless the server sends a
	 * non-empty value.
	 */
	private  String viewpage4 = "";
	private  String protocol = "1.0";

	public String getProtocol() {
		return protocol;
	}

	public  void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	
	
	public String getViewpage4() {
		return viewpage4;
	}

	public void setViewpage4(String viewpage4) {
		this.viewpage4 = viewpage4;
	}

	public  String getKefu() {
		return kefu;
	}
	
	public  String getLogin_password() {
		return login_password;
	}
	public  String getLogin_username() {
		return login_username;
	}
	public  int getPwdLenMax() {
		return pwdLenMax;
	}
	public  int getPwdLenMin() {
		return pwdLenMin;
	}
	
	public  String getReg_password() {
		return reg_password;
	}
	
	public  String getReg_username() {
		return reg_username;
	}
	
	public  int getUnameLenMax() {
		return unameLenMax;
	}
	
	public  int getUnameLenMin() {
		return unameLenMin;
	}
	
	public  String getViewpage1() {
		return viewpage1;
	}
	
	public  String getViewpage2() {
		return viewpage2;
	}
	
	public  String getViewpage3() {
		return viewpage3;
	}
	
	/**
	 * 解析版本信息
	 * 
	 * @param jsonString
	 */
	public void parse(String jsonString) {
		// Anything thrown is caught and printed: invalid JSON, a missing "version" or "tipmsg"
		// object, or a missing key, since getString throws. Parsing stops at that point. Fields
		// updated before the failure keep their new values and later ones keep their old ones. For
		// example, if tipmsg lacks "kefu", the four login and registration hints change but kefu
		// and viewpage1-4 do not. A missing "version" stops parsing before tipmsg is read.
		try {

			// The JSON string is parsed again for each section rather than once.
			JSONObject jObjectVersion = new JSONObject(jsonString)
					.getJSONObject("version");
			// An empty protocol leaves the previous value, "1.0" by default, in place; the same
			// rule guards each tipmsg field below.
			if (!MEUtils.isNullOrEmpty(jObjectVersion.getString("protocol"))) {
				protocol = jObjectVersion.getString("protocol");
			}
			
			JSONObject jObjectTipMsg = new JSONObject(jsonString)
					.getJSONObject("tipmsg");
			if (!MEUtils.isNullOrEmpty(jObjectTipMsg.getString("reg_username"))) {
				reg_username = jObjectTipMsg.getString("reg_username");
			}
			if (!MEUtils.isNullOrEmpty(jObjectTipMsg.getString("reg_password"))) {
				reg_password = jObjectTipMsg.getString("reg_password");
			}
			if (!MEUtils.isNullOrEmpty(jObjectTipMsg.getString("login_username"))) {
				login_username = jObjectTipMsg.getString("login_username");
			}
			if (!MEUtils.isNullOrEmpty(jObjectTipMsg.getString("login_password"))) {
				login_password = jObjectTipMsg.getString("login_password");
			}
			if (!MEUtils.isNullOrEmpty(jObjectTipMsg.getString("kefu"))) {
				kefu = jObjectTipMsg.getString("kefu");
			}
			if (!MEUtils.isNullOrEmpty(jObjectTipMsg.getString("viewpage1"))) {
				viewpage1 = jObjectTipMsg.getString("viewpage1");
			}
			if (!MEUtils.isNullOrEmpty(jObjectTipMsg.getString("viewpage2"))) {
				viewpage2 = jObjectTipMsg.getString("viewpage2");
			}
			if (!MEUtils.isNullOrEmpty(jObjectTipMsg.getString("viewpage3"))) {
				viewpage3 = jObjectTipMsg.getString("viewpage3");
			}
			if (!MEUtils.isNullOrEmpty(jObjectTipMsg.getString("viewpage4"))) {
				viewpage4 = jObjectTipMsg.getString("viewpage4");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public  void setKefu(String kefu) {
		this.kefu = kefu;
	}
	
	public  void setLogin_password(String login_password) {
		this.login_password = login_password;
	}
	public  void setLogin_username(String login_username) {
		this.login_username = login_username;
	}
	public  void setPwdLenMax(int pwdLenMax) {
		this.pwdLenMax = pwdLenMax;
	}
	public  void setPwdLenMin(int pwdLenMin) {
		this.pwdLenMin = pwdLenMin;
	}
	public  void setReg_password(String reg_password) {
		this.reg_password = reg_password;
	}
	public  void setReg_username(String reg_username) {
		this.reg_username = reg_username;
	}
	public  void setUnameLenMax(int unameLenMax) {
		this.unameLenMax = unameLenMax;
	}
	public  void setUnameLenMin(int unameLenMin) {
		this.unameLenMin = unameLenMin;
	}
	public  void setViewpage1(String viewpage1) {
		this.viewpage1 = viewpage1;
	}
	public  void setViewpage2(String viewpage2) {
		this.viewpage2 = viewpage2;
	}
	public  void setViewpage3(String viewpage3) {
		this.viewpage3 = viewpage3;
	}
}
