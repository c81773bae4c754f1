/*
 * Result of creating an order: a state flag, the order number, the order and pay amounts, and a
 * course id.
 */
package com.pelnenor.yixueshi.model.responsebean;

/**
 * 生成订单的结果
 */
public class OrderGenerateResponse {
    /**
     * Exposed as isState and setState; false when never set.
     */
    private boolean state;
    private String orderNumber;
    /**
     * Both amounts are text, so any arithmetic on them needs parsing first.
     */
    private String orderMoney;
    private String payMoney;
    private String courseId;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
