/*
 * Plain holder that pairs an entry's data with its position and three offsets.
 */
package com.pelnenor.yixueshi.widget.richeditor;

/**
 * 描述移动的数据.
 *
 */
public class RichEditMoveItemData {
    public RichEditItemData item;

    public int position;

    public int begin;

    public int patternBegin;

    public int patternEnd;
}
