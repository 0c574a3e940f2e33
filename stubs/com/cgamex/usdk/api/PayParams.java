/*
 * Stand-in for the CGamex SDK's order description; each value is kept under its setter's name.
 */
package com.cgamex.usdk.api;

import java.util.HashMap;
import java.util.Map;

public class PayParams {

    public final Map<String, Object> values = new HashMap<String, Object>();

    public void setProductId(String value) {
        values.put("productId", value);
    }

    public void setProductName(String value) {
        values.put("productName", value);
    }

    public void setBuyNum(int value) {
        values.put("buyNum", value);
    }

    public void setPrice(int value) {
        values.put("price", value);
    }

    public void setOrderId(String value) {
        values.put("orderId", value);
    }

    public void setServerId(String value) {
        values.put("serverId", value);
    }

    public void setServerName(String value) {
        values.put("serverName", value);
    }

    public void setRoleId(String value) {
        values.put("roleId", value);
    }

    public void setRoleName(String value) {
        values.put("roleName", value);
    }

    public void setRoleLevel(String value) {
        values.put("roleLevel", value);
    }

    public void setExt1(String value) {
        values.put("ext1", value);
    }

    public void setExt2(String value) {
        values.put("ext2", value);
    }
}
