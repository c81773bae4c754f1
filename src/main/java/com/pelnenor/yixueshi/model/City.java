/*
 * Holds only a city name, with a plain getter and setter.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：城市
 */
public class City {
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
