/*
 * Stand-in for QuickSDK's order description; each value is kept under its setter's name.
 */
package com.quicksdk.entity;

import java.util.HashMap;
import java.util.Map;

public class OrderInfo {

    public final Map<String, Object> values = new HashMap<String, Object>();

    public void setCpOrderID(String value) {
        values.put("cpOrderID", value);
    }

    public void setGoodsName(String value) {
        values.put("goodsName", value);
    }

    public void setCount(int value) {
        values.put("count", value);
    }

    public void setAmount(double value) {
        values.put("amount", value);
    }

    public void setGoodsID(String value) {
        values.put("goodsID", value);
    }

    public void setExtrasParams(String value) {
        values.put("extrasParams", value);
    }
}
