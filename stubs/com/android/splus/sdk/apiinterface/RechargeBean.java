/*
 * Stand-in for the Splus SDK's recharge request: what the game asks to pay for.
 */
package com.android.splus.sdk.apiinterface;

public class RechargeBean {

    int serverId;
    String serverName;
    String roleId;
    String roleName;
    String outOrderid;
    int productId;
    String productName;
    int money;
    String pext;

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setOutOrderid(String outOrderid) {
        this.outOrderid = outOrderid;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setPext(String pext) {
        this.pext = pext;
    }
}
