/*
 * Wraps the single data string returned when paying for an order.
 */
package com.pelnenor.yixueshi.model.responsebean;

/**
 * 支付下单的结果
 */
public class OrderPayResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
