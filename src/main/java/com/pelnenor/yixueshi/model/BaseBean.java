package com.pelnenor.yixueshi.model;

import java.io.Serializable;

/**
 * 描述：基础数据实体类
 */
public abstract class BaseBean implements Serializable {
}
