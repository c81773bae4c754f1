package com.pelnenor.yixueshi.model;

/**
 * 描述：第三方账户
 */
public class ThirdAccount {
}
