/*
 * Stand-in for Xiaomi push's message.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Pushed message that MiPushClient.sendMessage fills in; it leaves category, description and
 * notifyType unset.
 */
public class MiPushMessage implements Serializable {

    String alias;
    String category;
    String content;
    String description;
    String messageId;
    String title;
    String topic;
    int messageType;
    int notifyId;
    int notifyType;
    int passThrough;

    public String getAlias() {
        return alias;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public int getPassThrough() {
        return passThrough;
    }
}
