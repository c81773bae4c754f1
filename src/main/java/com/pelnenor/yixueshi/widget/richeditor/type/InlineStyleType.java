/*
 * Maps inline styles to string codes that BlockStyleText.buildSpan matches against each range's
 * style field.
 */
package com.pelnenor.yixueshi.widget.richeditor.type;

public enum InlineStyleType {
    //粗体
    BOLD("1"),
    //斜体
    ITALIC("2"),
    //下划线
    UNDERLINE("3");


    private String type;

    InlineStyleType(String type) {
        this.type = type;
    }

    public String value() {
        return type;
    }
}
