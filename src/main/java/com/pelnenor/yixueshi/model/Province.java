/*
 * Pairs a province name with its list of City entries.
 */
package com.pelnenor.yixueshi.model;

import java.util.List;

/**
 * 描述：省份
 */
public class Province {
    private String provinceName;
    /**
     * May be null until set; the getter returns the stored list itself, not a copy.
     */
    private List<City> cities;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
