/*
 * Links a text row's edit events to its Block and to the editor. Text changes are written into
 * block.text and reported, and each change also shifts the stored style ranges and reports the new
 * cursor. Delete at position 0 asks to merge. Enter at the end asks to create a block, and enter
 * elsewhere asks to split only when splitting is allowed; unhandled keys return false.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.view.View;

import com.pelnenor.yixueshi.widget.richeditor.model.Block;

/**
 * 文字类样式代理
 */
class BlockTextInterface implements RichTextInterface {
    /**
     * When false, enter before the end is not handled and returns false; CodeItem passes false.
     */
    private boolean supportSplit;
    private Block block;
    /**
     * Its position and type are read each time an event comes in, not copied at construction.
     */
    private SelectItem selectItem;
    private RichEditRecyclerView.BlockEditInterface blockEditInterface;
    private OnRichFocusChangeListener focusListener;
    private OnContentEditListener contentEditListener;

    public BlockTextInterface(boolean supportSplit, Block block, SelectItem selectItem, RichEditRecyclerView.BlockEditInterface blockEditInterface, OnRichFocusChangeListener focusListener, OnContentEditListener contentEditListener) {
        this.supportSplit = supportSplit;
        this.block = block;
        this.selectItem = selectItem;
        this.blockEditInterface = blockEditInterface;
        this.focusListener = focusListener;
        this.contentEditListener = contentEditListener;
    }

    @Override
    public void afterTextChanged(String text) {
        // The Block is updated in place, so the model holds the latest text before listeners are
        // told.
        block.text = text;
        if (contentEditListener != null) {
            contentEditListener.onContentEditor(selectItem.position, selectItem.type);
        }
    }

    @Override
    public boolean onKeyDelete(View view, int cursorPosition) {
        if (cursorPosition == 0) {
            // 第一位置按下删除键
            if (blockEditInterface != null) {
                return blockEditInterface.onMerge(view, cursorPosition);
            }
        }

        return false;
    }

    @Override
    public boolean onKeyEnter(View view, int cursorPosition) {
        // Enter counts as "at the end" only when the cursor equals the full text length;
        // block.text must not be null here.
        if (cursorPosition == block.text.length()) {
            // 创建新Block
            if (blockEditInterface != null) {
                return blockEditInterface.onCreate(view, cursorPosition);
            }

        } else {
            // 切割成两个Block
            if (supportSplit && blockEditInterface != null) {
                return blockEditInterface.onSplit(view, cursorPosition);
            }
        }

        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        /**
         * 更新Block中的样式Range信息
         */
        RichEditUtils.updateBlockStyle(block, start, before, count);
        if (focusListener != null) {
            // The cursor after an edit: inserting 3 characters at start 5 gives 8; deleting 2 at
            // start 5 gives 3, then +2 back to 5. Replacing 4 characters with 1 at start 5 gives 2
            // + 4 = 6, which is start + count.
            int offset = start + (count - before);
            if (count - before < 0) {
                offset += before;
            }

            if (offset < 0) {
                offset = 0;
            }

            focusListener.onEditFocusChange(selectItem.position, offset, selectItem.type, false);
        }
    }
}
