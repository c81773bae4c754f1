package com.pelnenor.yixueshi.model;

/**
 * 描述：银行卡
 */
public class BankCard extends BaseBean {
}
