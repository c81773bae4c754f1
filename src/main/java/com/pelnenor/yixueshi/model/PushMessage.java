/*
 * Carries a push message's business and group tags and its introduce text; PushMessageReceiver
 * fills it and passes it on.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：推送消息
 */
public class PushMessage {
    private String business;
    private String group;
    /**
     * PushMessageReceiver sets this from the message body when that body is non-empty, replacing
     * any value parsed from the extras.
     */
    private String introduce;

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
