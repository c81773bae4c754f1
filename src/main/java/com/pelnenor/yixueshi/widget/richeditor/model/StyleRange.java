package com.pelnenor.yixueshi.widget.richeditor.model;

/**
 * A span of a block's text: offset and length in characters.
 */
public class StyleRange {
    public int offset;
    public int length;
}
