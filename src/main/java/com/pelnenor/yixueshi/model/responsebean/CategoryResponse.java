/*
 * Groups two Category lists, hotCategoryList and allCategoryList, as independent references. Each
 * stays null until set, and the setters store the given list itself rather than a copy.
 */
package com.pelnenor.yixueshi.model.responsebean;

import com.pelnenor.yixueshi.model.Category;

import java.util.List;

public class CategoryResponse {
    private List<Category> hotCategoryList;
    private List<Category> allCategoryList;

    public List<Category> getHotCategoryList() {
        return hotCategoryList;
    }

    public void setHotCategoryList(List<Category> hotCategoryList) {
        this.hotCategoryList = hotCategoryList;
    }

    public List<Category> getAllCategoryList() {
        return allCategoryList;
    }

    public void setAllCategoryList(List<Category> allCategoryList) {
        this.allCategoryList = allCategoryList;
    }
}
