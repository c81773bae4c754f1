/*
 * Models one payment option with four text fields and three flags. The four-argument constructor
 * sets only the text fields and leaves isSelected, isDisabled and isdefault false.
 */
package com.pelnenor.yixueshi.model;

public class PaymentType {

    //全额
    public final static String WHOLE = "WHOLE";
    //分期
    public final static String STAGE = "STAGE";

    //描述
    private String paybenefit;
    //分期情况
    private String payname;
    //支付方式
    private String paytype;

    private String remark;

    /**
     * isSelected and isDisabled are public and have no accessors, so outside code changes them
     * directly. isdefault is private and is reached only through isdefault() and setIsdefault().
     */
    public boolean isSelected;
    public boolean isDisabled;

    private boolean isdefault;

    public PaymentType() {
    }

    /**
     * Parameters come as paytype, paybenefit, payname, remark, which differs from the field order,
     * so argument positions at call sites need care.
     */
    public PaymentType(String paytype, String paybenefit, String payname, String remark) {
        this.paytype = paytype;
        this.paybenefit = paybenefit;
        this.payname = payname;
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPaybenefit() {
        return paybenefit;
    }

    public void setPaybenefit(String paybenefit) {
        this.paybenefit = paybenefit;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public boolean isdefault() {
        return isdefault;
    }

    public void setIsdefault(boolean isdefault) {
        this.isdefault = isdefault;
    }
}
