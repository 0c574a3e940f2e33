/*
 * Holds the signed-in user's account and role fields, with empty strings as defaults, and
 * refreshes the account fields from a server reply through update. isValid needs both uid and
 * token to be non-empty, so clear, which logout simply calls, makes the user invalid. clear resets
 * only the account and role strings. It leaves updateTime, isTrial, blance, relatePhone,
 * upgradeToken and vToken unchanged.
 */
package cn.qualemex.sdk.model;

import cn.qualemex.common.net.MEDataJson;
import cn.qualemex.common.utils.MEUtils;

public class MEUser {
    public String uName;
    public String uid;
    public String mobile;
    public String token;
    public String roleName;
    public String roleId;
    public String roleLevel;
    public String zoneId;
    public String zoneName;
    public String updateTime;
    public String isTrial;
    public int blance;
    public String relatePhone;
    public String upgradeToken;
    public String vToken;

    /**
     * One InitInfo is shared by every MEUser instance, not held per user.
     */
    public static InitInfo userLimit = new InitInfo();

    public MEUser() {
        uName = "";
        uid = "";
        mobile = "";
        token = "";
        roleName = "";
        roleId = "";
        roleLevel = "";
        zoneId = "";
        zoneName = "";

        updateTime = MEUtils.timestamp();
        // A new user counts as a trial user until update receives an "isvisitor" value.
        isTrial = "1";
        blance = 0;
        relatePhone = "";
        upgradeToken = "";
        vToken = "";
    }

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
    }

    public void logout() {
        clear();
    }

    public boolean isValid() {
        return !MEUtils.isNullOrEmpty(uid) && !MEUtils.isNullOrEmpty(token);
    }

    public boolean isTrial() {
        return "1".equals(isTrial);
    }

    public void update(MEDataJson result) {
        // Nothing changes unless the reply is OK and carries a non-empty uid. A non-numeric
        // balance such as "12.5" fails parseInt, and blance keeps its old value. A missing
        // "isvisitor" sets isTrial back to "1".
        if (result.isOK() && !MEUtils.isNullOrEmpty(result.getString("uid"))) {
            uid = result.getString("uid");
            uName = result.getString("uname");
            token = result.getString("token");
            try{
            	blance = Integer.parseInt(result.getString("balance"));
            }catch (Exception e){
            	
            }
            isTrial = result.getString("isvisitor", "1");
            updateTime = MEUtils.timestamp();
        }
    }

    public boolean hasBindMobile() {
        return !MEUtils.isNullOrEmpty(mobile);
    }
}
