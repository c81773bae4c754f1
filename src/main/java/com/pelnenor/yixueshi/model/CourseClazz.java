package com.pelnenor.yixueshi.model;

/**
 * 描述：课程班级
 */
public class CourseClazz {
}
