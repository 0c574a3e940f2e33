/*
 * Carries one payment request: the total as MEMoney, order and item identity, quantity, pay type,
 * callback URL and opaque callback data, and the callback to notify. Both constructors store their
 * values through the setters.
 */
package cn.qualemex.common.model;

import cn.qualemex.common.interfaces.MEPayCallBack;

public class MEPayParam {

    /**
     * Total price for the whole order, not a unit price, per the constructor docs.
     */
    private MEMoney money;

    private String callbackInfo;

    private String callbackUrl;

    private String itemId;

    private String itemName;

    /**
     * Quantity bought in one purchase; the first constructor also embeds it in desc.
     */
    private int itemCount;

    private String desc;

    private int payType;

    private MEPayCallBack payCallback;

    /**
     * Both constructors overwrite this default with the passed orderId, which may be null.
     */
    private String orderId = "";

    /**
     * Not taken by any constructor; stays null until setOtherInfo is called.
     */
    private String otherInfo;

    /**
     * Not taken by any constructor; stays null until setPlatformOrderId is called.
     */
    private String platformOrderId;

    /**
     * 当前支付的一些信息，订单描述为"商品名 × 数量"
     *
     * @param money        总价格
     * @param orderId      订单号
     * @param callbackInfo 交易原始信息
     * @param callbackUrl  支付成功后回调的URL
     * @param itemId       需要购买商品的Id
     * @param itemName     需要购买商品的Name
     * @param itemCount    需要购买商品的数量
     * @param payType      该商品的支付方式
     * @param callback     支付回调接口
     */
    public MEPayParam(MEMoney money, String orderId, String callbackInfo, String callbackUrl, String itemId,
                        String itemName, int itemCount, int payType, MEPayCallBack callback) {
        // Derives the description as name, " × ", count: itemName "Gold" with itemCount 10 gives
        // "Gold × 10". Here money comes before orderId, while the other constructor takes orderId
        // first.
        this(orderId, money, callbackInfo, callbackUrl, itemId, itemName, itemName + " × " + itemCount, itemCount, payType, callback);
    }

    /**
     * 当前支付的一些信息
     *
     * @param orderId 订单号
     * @param money 总价格
     * @param callbackInfo 交易原始信息
     * @param callbackUrl 支付成功后回调的URL
     * @param itemId 需要购买商品的Id
     * @param itemName 需要购买商品的Name
     * @param itemDesc 订单描述
     * @param itemCount    数量,商品一次性购买的数量
     * @param payType  商品支付方式
     * @param callback 支付回调接口
     */
    public MEPayParam(String orderId, MEMoney money, String callbackInfo, String callbackUrl, String itemId,
                        String itemName, String itemDesc, int itemCount, int payType, MEPayCallBack callback) {
        // No validation happens: null strings and zero or negative counts are stored as given.
        setOrderId(orderId);
        setCallbackInfo(callbackInfo);
        setMoney(money);
        setPayCallback(callback);
        setItemName(itemName);
        setCallbackUrl(callbackUrl);
        setItemId(itemId);
        setItemName(itemName);
        setItemCount(itemCount);
        setPayType(payType);
        // itemDesc ends up in desc, which getDesc returns.
        setDesc(itemDesc);
    }

    public MEMoney getMoney() {
        return money;
    }

    public void setMoney(MEMoney money) {
        this.money = money;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Changing the count later does not update a desc that was derived from it.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public MEPayCallBack getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(MEPayCallBack payCallback) {
        this.payCallback = payCallback;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Replaces the description, including one derived from name and count.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

}
