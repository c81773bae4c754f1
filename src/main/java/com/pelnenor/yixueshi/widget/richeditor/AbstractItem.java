/*
 * Base ViewHolder for rich-editor rows: subclasses bind a Block in bindData and expose their input
 * box through getEditText, which is null by default for rows without text. The layout helpers all
 * take the box from getEditText(-1) and read its text Layout to turn a cursor offset into a line
 * index, a line bottom or a line height, returning 0 when there is no box. updateSelected moves
 * focus and the cursor to the row whose adapter position matches and clears focus elsewhere, while
 * updateTextBlock refills the box from a Block.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;

import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;
import com.pelnenor.yixueshi.widget.richeditor.view.BlockStyleText;

import java.util.HashMap;

/**
 * 抽象的item实现类，内部主要实现了部分基础接口和功能
 */
abstract class AbstractItem extends RecyclerView.ViewHolder {

    public AbstractItem(View itemView) {
        super(itemView);
    }

    /**
     * 每个继承的ViewHolder主要重写该函数实现不同类型的行数据绑定
     *
     * @param position             当前行
     * @param viewType             行类型
     * @param state                当前编辑状态
     * @param block                行数据
     * @param selectItem           焦点信息
     * @param richEditItemInterface 行监听器
     */
    public abstract void bindData(int position,
                                  int viewType,
                                  int state,
                                  Block block,
                                  SelectItem selectItem,
                                  RichEditItemInterface richEditItemInterface);

    /**
     * 获取当前编辑框，如果是图片或视频等不可输入的行返回 null，否则返回 EditText
     */
    public EditText getEditText(int index) {
        return null;
    }

    /**
     * Default drag preview: no view, with zero height and position; CardItem overrides all four.
     */
    public View getDragFloatView() {
        return null;
    }

    public int getDragFloatBitmapHeight() {
        return 0;
    }

    public int getDragFloatLeft() {
        return 0;
    }

    public int getDragFloatTop() {
        return 0;
    }

    /**
     * 获取当前光标所占据的行高
     */
    public int getCurrentLineHeight(int cursorOffset) {
        // Index -1 is the one every helper here uses to get the row's box.
        EditText editText = getEditText(-1);
        if (editText == null) {
            return 0;
        }

        Layout layout = editText.getLayout();
        if (layout != null) {
            int line = layout.getLineForOffset(cursorOffset);
            // The height of the line that holds the offset; a line from top 40 to bottom 88 gives
            // 48 pixels.
            return layout.getLineBottom(line) - layout.getLineTop(line);

        } else {
            return 0;
        }
    }

    /**
     * 获取当前行的总行数
     */
    public int getLineCounts() {
        EditText editText = getEditText(-1);
        if (editText == null) {
            return 0;
        }

        Layout layout = editText.getLayout();
        if (layout != null) {
            return layout.getLineCount();
        }

        // A box that is not laid out yet still counts as one line, while the offset helpers return
        // 0 in that case.
        return 1;
    }

    /**
     * 获取指定光标位置的行底部位置
     *
     * @param cursorOffset 起始偏移位置
     */
    public int getOffsetLineBottom(int cursorOffset) {
        EditText editText = getEditText(-1);
        if (editText == null) {
            return 0;
        }

        Layout layout = editText.getLayout();
        if (layout != null) {
            int line = layout.getLineForOffset(cursorOffset);
            // The pixel bottom of the offset's line, measured from the top of the text layout.
            return layout.getLineBottom(line);
        } else {
            return 0;
        }
    }

    /**
     * 获取当前光标所在行
     */
    public int getOffsetLines(int cursorOffset) {
        EditText editText = getEditText(-1);
        if (editText == null) {
            // 如果是图片不能编辑时，该值为0
            return 0;
        }

        Layout layout = editText.getLayout();
        if (layout != null) {
            return layout.getLineForOffset(cursorOffset);
        }
        return 0;
    }

    /**
     * 设置当前编辑框的焦点状态信息，如不可编辑行忽略该操作
     */
    public void updateSelected(int blockPosition, int cursorPosition, int index, boolean focus) {
        EditText editText = getEditText(index);
        if (editText != null) {
            // 当前行获取焦点，其余行清除焦点
            if (blockPosition == getAdapterPosition()) {
                // Clamps the cursor into 0..length so setSelection gets a valid index: -3 becomes
                // 0 here and, with 12 characters, 15 becomes 12 below.
                if (cursorPosition < 0) {
                    cursorPosition = 0;
                }

                int len = 0;
                if (editText.getEditableText() != null) {
                    len = editText.getEditableText().length();
                }

                if (cursorPosition > len) {
                    if (RichEditLogUtils.isDebug()) {
                        RichEditLogUtils.w("AbstractItem", "cursorPosition=" + cursorPosition + ", length=" + len);
                    }
                    cursorPosition = len;
                }

                // 设置焦点位置
                editText.setSelection(cursorPosition);
                // Focus is requested after the cursor is placed, so the caret appears where it was
                // set.
                editText.requestFocus();

                // 获取焦点，打开软键盘
                RichEditHelper.showSoftInput(editText.getContext(), editText);

            } else {
                // Every other row with a box drops focus, so only the matching row keeps a caret.
                editText.clearFocus();
            }
        }
    }

    /**
     * 绑定文本Block数据
     */
    public void updateTextBlock(Block block, HashMap<String, Entity> entityMap, int pos) {
        EditText editText = getEditText(-1);
        if (editText == null) {
            return;
        }
        // A BlockStyleText also gets the inline style and entity ranges; a plain EditText gets
        // only the raw text.
        if (editText instanceof BlockStyleText) {
            ((BlockStyleText) editText).bindData(block.text, block.inlineStyleRanges, block.entityRanges, entityMap);
        } else {
            editText.setText(block.text);
        }
        // The box ends up unfocused after rebinding; a later updateSelected call can give focus
        // back.
        editText.clearFocus();
    }
}
