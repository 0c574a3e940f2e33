/*
 * Stand-in for the CGamex SDK's order description; the stand-in takes no money, so it needs none
 * of the values.
 */
package com.cgamex.usdk.api;

public class PayParams {

    public void setProductId(String value) {
    }

    public void setProductName(String value) {
    }

    public void setBuyNum(int value) {
    }

    public void setPrice(int value) {
    }

    public void setOrderId(String value) {
    }

    public void setServerId(String value) {
    }

    public void setServerName(String value) {
    }

    public void setRoleId(String value) {
    }

    public void setRoleName(String value) {
    }

    public void setRoleLevel(String value) {
    }

    public void setExt1(String value) {
    }

    public void setExt2(String value) {
    }
}
