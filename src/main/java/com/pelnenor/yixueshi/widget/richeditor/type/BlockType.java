/*
 * Enumerates block kinds, each paired with a fixed string code that value() returns unchanged.
 */
package com.pelnenor.yixueshi.widget.richeditor.type;

public enum BlockType {
    CODE("1"),
    ATOMIC("2"),
    BLOCKQUOTE("3"),
    HEADER_TWO("4"),
    LATEX("5"),
    UNSTYLED("10");

    private String type;

    BlockType(String type) {
        this.type = type;
    }

    public String value() {
        return type;
    }
}
