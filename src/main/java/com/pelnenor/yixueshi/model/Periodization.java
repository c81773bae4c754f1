/*
 * One instalment option: a count held as an int, and a per-period price and a rate held as
 * strings, each with a getter and a setter.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：分期方案
 */
public class Periodization {
    private int num;
    /**
     * Kept as text, so no rounding happens in this class.
     */
    private String prePrice;
    private String rate;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPrePrice() {
        return prePrice;
    }

    public void setPrePrice(String prePrice) {
        this.prePrice = prePrice;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
