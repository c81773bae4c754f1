/*
 * Holds one expert consultation order as a plain bean. It records the question and its details,
 * the asking user and the answering expert, counters, follow and quality flags, the exchanged
 * messages, money amounts, the payment channel, and the order, payment, refund and revoke times.
 * It does not extend ParcelableBean or declare a CREATOR. Times, types and states are all strings,
 * and no setter checks a field or derives one field from another.
 */
package com.pelnenor.yixueshi.model;

import java.util.List;

/**
 * 描述：专家咨询
 */
public class Consultation {
    /**
     * The order number is a string, so it is kept exactly as received, leading zeros included.
     */
    private String orderNumber;
    private String title;
    private String content;
    private String contentDetails;
    /**
     * Type and state are free strings; nothing here limits them to a set of values, so callers
     * must compare the exact text.
     */
    private String consultationType;
    private String consultationState;
    /**
     * Like every time field in this class, a string that is never parsed here.
     */
    private String consultationTime;
    private String userNo;
    private String name;
    private String portrait;
    private String expertUserNo;
    private String expertName;
    private String expertPortrait;
    /**
     * Stored and returned unchanged; the code here gives its values no meaning.
     */
    private String ateacherType;
    /**
     * The counters are ints that start at 0 when never set, and the setters accept any value.
     */
    private int browseNumber;
    private int forwardNumber;
    /**
     * A list of portrait links kept apart from followNumber; nothing keeps the list length equal
     * to the count.
     */
    private List<String> followPortrait;
    private int followNumber;
    /**
     * follow and highQuality default to false when never set.
     */
    private boolean follow;
    private boolean highQuality;
    /**
     * The conversation as CommunicationsBean entries. It is null when never set, and the getter
     * hands out this same list.
     */
    private List<CommunicationsBean> communications;
    /**
     * The amounts are doubles, so 0.1 + 0.2 sums to 0.30000000000000004. payMoney is not computed
     * here from orderMoney minus discountMoney; it holds whatever was set.
     */
    private double orderMoney;
    private double discountMoney;
    private double payMoney;
    /**
     * The payment channel is a free string with no values defined here.
     */
    private String channelType;
    private String orderTime;
    private String payTime;
    private String refundTime;
    private String revokeTime;
    /**
     * revokeConsultation and the boolean revoke are separate fields; setting one does not change
     * the other.
     */
    private String revokeConsultation;
    /**
     * Stored as a string and not interpreted here.
     */
    private String endQuestions;
    private int replyNumber;
    /**
     * number is an int separate from replyNumber, with no rule here that links the two.
     */
    private int number;
    /**
     * useTime is a string, so no duration arithmetic happens here.
     */
    private String useTime;
    private boolean revoke;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentDetails() {
        return contentDetails;
    }

    public void setContentDetails(String contentDetails) {
        this.contentDetails = contentDetails;
    }

    public String getConsultationType() {
        return consultationType;
    }

    public void setConsultationType(String consultationType) {
        this.consultationType = consultationType;
    }

    public String getConsultationState() {
        return consultationState;
    }

    public void setConsultationState(String consultationState) {
        this.consultationState = consultationState;
    }

    public String getConsultationTime() {
        return consultationTime;
    }

    public void setConsultationTime(String consultationTime) {
        this.consultationTime = consultationTime;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getExpertUserNo() {
        return expertUserNo;
    }

    public void setExpertUserNo(String expertUserNo) {
        this.expertUserNo = expertUserNo;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getExpertPortrait() {
        return expertPortrait;
    }

    public void setExpertPortrait(String expertPortrait) {
        this.expertPortrait = expertPortrait;
    }

    public String getAteacherType() {
        return ateacherType;
    }

    public void setAteacherType(String ateacherType) {
        this.ateacherType = ateacherType;
    }

    public int getBrowseNumber() {
        return browseNumber;
    }

    public void setBrowseNumber(int browseNumber) {
        this.browseNumber = browseNumber;
    }

    public int getForwardNumber() {
        return forwardNumber;
    }

    public void setForwardNumber(int forwardNumber) {
        this.forwardNumber = forwardNumber;
    }

    public List<String> getFollowPortrait() {
        return followPortrait;
    }

    public void setFollowPortrait(List<String> followPortrait) {
        this.followPortrait = followPortrait;
    }

    public int getFollowNumber() {
        return followNumber;
    }

    public void setFollowNumber(int followNumber) {
        this.followNumber = followNumber;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isHighQuality() {
        return highQuality;
    }

    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    /**
     * Returns the list itself, so changes made by a caller show in this object.
     */
    public List<CommunicationsBean> getCommunications() {
        return communications;
    }

    public void setCommunications(List<CommunicationsBean> communications) {
        // Stores the given list itself rather than a copy.
        this.communications = communications;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    /**
     * The amount is not checked, so negative values and NaN are stored as given.
     */
    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public double getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(double discountMoney) {
        this.discountMoney = discountMoney;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getRevokeTime() {
        return revokeTime;
    }

    public void setRevokeTime(String revokeTime) {
        this.revokeTime = revokeTime;
    }

    public String getRevokeConsultation() {
        return revokeConsultation;
    }

    public void setRevokeConsultation(String revokeConsultation) {
        this.revokeConsultation = revokeConsultation;
    }

    public String getEndQuestions() {
        return endQuestions;
    }

    public void setEndQuestions(String endQuestions) {
        this.endQuestions = endQuestions;
    }

    public int getReplyNumber() {
        return replyNumber;
    }

    public void setReplyNumber(int replyNumber) {
        this.replyNumber = replyNumber;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public boolean isRevoke() {
        return revoke;
    }

    public void setRevoke(boolean revoke) {
        this.revoke = revoke;
    }

    /**
     * One message of the conversation: sender name, portrait, time and text, all strings. It is
     * static nested, so it can be created without a Consultation instance.
     */
    public static class CommunicationsBean {
        private String name;
        private String portrait;
        private String time;
        private String contentDetails;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContentDetails() {
            return contentDetails;
        }

        public void setContentDetails(String contentDetails) {
            this.contentDetails = contentDetails;
        }
    }
}
