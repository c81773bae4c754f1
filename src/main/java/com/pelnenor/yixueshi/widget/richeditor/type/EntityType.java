/*
 * Enumerates entity kinds with string codes; BlockStyleText compares an entity's type against
 * LINK.value() when it builds link spans.
 */
package com.pelnenor.yixueshi.widget.richeditor.type;

public enum EntityType {
    POLL("1"),
    LINK("2"),
    IMAGE("3"),
    SEPARATOR("4"),
    SUBJECT("5"),//学科标签
    VIDEO("6");

    private String type;

    EntityType(String type) {
        this.type = type;
    }

    public String value() {
        return type;
    }
}
