/*
 * Holds one category with its parent's id and name and an optional list of child categories, and
 * travels as a ParcelableBean through a JsonCreator for Category. Equality and hashing use only id
 * and pid, so the icon, the names and the children do not affect matching in lists or sets.
 */
package com.pelnenor.yixueshi.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 描述：分类
 */
public class Category extends ParcelableBean {
    public static final Creator<Category> CREATOR = new JsonCreator<>(Category.class);

    private String id;
    private String icon;
    private String name;
    private String pid;
    private String pname;
    /**
     * Children are Category objects too, so the tree can nest to any depth.
     */
    private List<Category> detailList;

    public Category() {
    }

    public Category(String id, String icon, String name, String pid, String pname) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.pid = pid;
        this.pname = pname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public List<Category> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<Category> detailList) {
        this.detailList = detailList;
    }

    /**
     * Two categories are equal when they have the same id and parent id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Category)) {
            return false;
        }
        Category other = (Category) o;
        // TextUtils.equals counts two nulls as equal, so categories whose id and pid are both null
        // match each other.
        return TextUtils.equals(id, other.id) && TextUtils.equals(pid, other.pid);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals. For example, id "3" and pid "1" give 51 * 31 +
        // 49 = 1630.
        return (id == null ? 0 : id.hashCode()) * 31 + (pid == null ? 0 : pid.hashCode());
    }
}
