/*
 * Holds two int counters, noticeUnreadNum and orderWaitingNum, that read 0 until set. A missing
 * value therefore looks the same as a real zero count, and there is no logic beyond accessors.
 */
package com.pelnenor.yixueshi.model;

public class MessageInfoBean {

    /**
     * noticeUnreadNum : 0
     * orderWaitingNum : 0
     */

    private int noticeUnreadNum;
    private int orderWaitingNum;

    public int getNoticeUnreadNum() {
        return noticeUnreadNum;
    }

    public void setNoticeUnreadNum(int noticeUnreadNum) {
        this.noticeUnreadNum = noticeUnreadNum;
    }

    public int getOrderWaitingNum() {
        return orderWaitingNum;
    }

    public void setOrderWaitingNum(int orderWaitingNum) {
        this.orderWaitingNum = orderWaitingNum;
    }
}
