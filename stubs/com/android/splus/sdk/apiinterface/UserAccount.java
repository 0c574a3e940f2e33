/*
 * Stand-in for the Splus SDK's signed-in account, as PayManager's local sign-in makes it.
 */
package com.android.splus.sdk.apiinterface;

public class UserAccount {

    private final String uid;
    private final String userName;
    private final String timestamp;
    private final String sign;
    private final String channelId;
    private final String channelLable;

    UserAccount(String uid, String userName, String timestamp, String sign, String channelId, String channelLable) {
        this.uid = uid;
        this.userName = userName;
        this.timestamp = timestamp;
        this.sign = sign;
        this.channelId = channelId;
        this.channelLable = channelLable;
    }

    public String getPartner_Uid() {
        return uid;
    }

    public String getPartnerUserName() {
        return userName;
    }

    public String getUserUid() {
        return uid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelLable() {
        return channelLable;
    }
}
