package com.pelnenor.yixueshi.widget.richeditor.type;

/**
 * value() is a fixed int per constant, separate from ordinal(). Reordering constants doesn't
 * change it, but editing a number changes what callers receive.
 */
public enum RichEditItemType {
    CARD(0),//卡片
    CODE(1),//代码块
    DIVIDER(2),//分割线
    IMAGE(3),//图片
    INTRODUCTION(4),//引子
    LATEX(5),//latex公示
    NONE(6),//无
    QUOTE(7),//引用
    SECOND_HEADING(8),//副标题
    TITLE(9),//文章标题
    UNSTYLED(10),//基础文本
    ITEM_TYPE_IMAGE(11),//图片
    ITEM_TYPE_TEXT(12),//文本
    ITEM_TYPE_FOOTER(13),//Footer
    ITEM_TYPE_NONE(14),//未知
    ITEM_TYPE_TITLE(15);

    private final int value;

    RichEditItemType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
