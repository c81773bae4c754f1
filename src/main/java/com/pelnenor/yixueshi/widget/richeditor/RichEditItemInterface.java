/*
 * Gathers what each editor entry view needs from its host: the image loader, the hint text, the
 * entity map, and the listeners for links, focus, edits, text limits, deletion, dragging and block
 * editing. The adapter supplies one implementation that returns its current fields.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import com.pelnenor.yixueshi.widget.richeditor.model.Entity;

import java.util.HashMap;

/**
 * 所有Item需要得到的接口都放在这里.
 */
public interface RichEditItemInterface {
    public RichEditImageLoader getImageLoader();

    public String getHint();

    public HashMap<String, Entity> getEntityMap();

    /**
     * 链接点击
     */
    public OnClickLinkListener getClickLinkListener();

    /**
     * 文本框获取焦点
     */
    public OnRichFocusChangeListener getRichFocusChangeListener();

    /**
     * 文本+图片文字变化
     */
    public OnContentEditListener getContentEditorInterface();

    /**
     * 文本长度控制接口
     */
    public OnLimitTextEditListener getLimitTextEditListener();

    /**
     * 条目删除
     */
    public OnDeleteItemListener getDeleteItemListener();

    /**
     * 移动
     */
    public OnDragItemListener getDragItemListener();

    /**
     * 编辑Block
     */
    public RichEditRecyclerView.BlockEditInterface getBlockEditInterface();
}
