package com.pelnenor.yixueshi.model;

/**
 * 描述：APP启动配置
 */
public class Config {
}
