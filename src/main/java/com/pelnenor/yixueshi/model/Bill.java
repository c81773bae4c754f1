/*
 * Adds only an integer order status to BaseBean; no status codes are defined here.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：账单
 */
public class Bill extends BaseBean {
    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
