/*
 * An id and name pair, built empty or from both values at once.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：学段
 */
public class Stage {
    private String id;
    private String name;

    /**
     * The no-argument constructor lets setters fill the object field by field.
     */
    public Stage() {
    }

    public Stage(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
