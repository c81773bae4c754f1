/*
 * Describes a coupon tied to an activity, with its discount amount, name, validity text and rule
 * text, and a CREATOR built by JsonCreator for Discount. Every field has a plain getter and setter
 * with no checks.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：优惠券
 */
public class Discount extends ParcelableBean {
    public static final Creator<Discount> CREATOR = new JsonCreator<>(Discount.class);

    private String discountId;
    private String activityId;
    private String activityDiscountType;
    /**
     * discount is a double, 0.0 until set, while activityDiscountType is a String with no set of
     * values checked here. The class never combines the two, so how the amount applies is up to
     * callers.
     */
    private double discount;
    private String name;
    /**
     * validity and ruleInfo are free text; nothing here parses a date or rule out of them.
     */
    private String validity;
    private String ruleInfo;

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityDiscountType() {
        return activityDiscountType;
    }

    public void setActivityDiscountType(String activityDiscountType) {
        this.activityDiscountType = activityDiscountType;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getRuleInfo() {
        return ruleInfo;
    }

    public void setRuleInfo(String ruleInfo) {
        this.ruleInfo = ruleInfo;
    }
}
