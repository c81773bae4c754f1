package com.pelnenor.yixueshi.widget.richeditor.model;

/**
 * A span of a block's text tied to the entity stored under key in the entity map.
 */
public class EntityRange extends StyleRange {
    public String key;

    public EntityRange() {
    }

    public EntityRange(EntityRange range) {
        offset = range.offset;
        length = range.length;
        key = range.key;
    }
}
