/*
 * A generic page of results. totalSize is stored independently of list, so it can differ from
 * list.size(); for example, a total of 50 can sit with a list of 10.
 */
package com.pelnenor.yixueshi.model;

import java.util.List;

/**
 * 描述：分页列表
 */
public class Group<T> {
    private int totalSize;
    private List<T> list;

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
