/*
 * Describes one activity discount: a type string, the activity and discount ids held as text, and
 * a numeric discount amount. All four are settable with no checks.
 */
package com.pelnenor.yixueshi.model.responsebean;

public class InvitationActivityBean {

    /**
     * activityDiscountType : CASH_COUPON
     * activityId : 2
     * discount : 50.0
     * discountId : 19
     */

    private String activityDiscountType;
    private String activityId;
    /**
     * A double that defaults to 0.0, so an amount such as 50.0 from the sample is held as binary
     * floating point.
     */
    private double discount;
    private String discountId;

    public String getActivityDiscountType() {
        return activityDiscountType;
    }

    public void setActivityDiscountType(String activityDiscountType) {
        this.activityDiscountType = activityDiscountType;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }
}
