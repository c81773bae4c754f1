package com.pelnenor.yixueshi.widget.richeditor.model;

/**
 * A styled span (bold, italic, underline) of a block's text.
 */
public class InlineStyleRange extends StyleRange {
    public String style;

    public InlineStyleRange() {
    }

    public InlineStyleRange(InlineStyleRange range) {
        offset = range.offset;
        length = range.length;
        style = range.style;
    }
}
