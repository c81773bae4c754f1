/*
 * Holds one group of bills with its income and expenditure totals as int fields, plus the bill
 * list. It is a plain holder; nothing computes the totals from the list, so they are kept only as
 * supplied.
 */
package com.pelnenor.yixueshi.model;

import java.util.List;

/**
 * 描述：账单分组
 */
public class BillGroup {
    /**
     * expenditureSum : 支出总金额
     * incomeSum : 收入总金额
     * bills : 账单列表
     */

    private int expenditureSum;
    private int incomeSum;
    private List<Bill> bills;

    public int getExpenditureSum() {
        return expenditureSum;
    }

    public void setExpenditureSum(int expenditureSum) {
        this.expenditureSum = expenditureSum;
    }

    public int getIncomeSum() {
        return incomeSum;
    }

    public void setIncomeSum(int incomeSum) {
        this.incomeSum = incomeSum;
    }

    /**
     * Returns the stored list itself, which stays null until setBills is called.
     */
    public List<Bill> getBills() {
        return bills;
    }

    public void setBills(List<Bill> bills) {
        this.bills = bills;
    }

}
