/*
 * A simple id, key and name triple with a CREATOR built by JsonCreator for KeyValue. It offers an
 * empty constructor and a convenience constructor.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：键值
 */
public class KeyValue extends ParcelableBean {
    public static final Creator<KeyValue> CREATOR = new JsonCreator<>(KeyValue.class);

    private String id;
    private String key;
    private String name;

    public KeyValue() {
    }

    /**
     * Sets key and name only; id stays null until setId is called.
     */
    public KeyValue(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
