/*
 * EditText for one text block. bindData turns plain text plus style and entity ranges into bold,
 * italic, underline and link spans. A key listener passes Delete and Enter presses, with the
 * cursor position, to RichTextInterface, which may consume them. A touch listener fires the first
 * clickable span under the finger and turns the framework's selection handles back on through
 * reflection. A TextWatcher passes user edits to RichTextInterface; mHasSetText keeps it silent
 * while setText binds new content.
 */
package com.pelnenor.yixueshi.widget.richeditor.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenor.yixueshi.widget.richeditor.OnClickLinkListener;
import com.pelnenor.yixueshi.widget.richeditor.RichTextInterface;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;
import com.pelnenor.yixueshi.widget.richeditor.model.EntityRange;
import com.pelnenor.yixueshi.widget.richeditor.model.InlineStyleRange;
import com.pelnenor.yixueshi.widget.richeditor.model.Link;
import com.pelnenor.yixueshi.widget.richeditor.type.EntityType;
import com.pelnenor.yixueshi.widget.richeditor.type.InlineStyleType;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class BlockStyleText extends AppCompatEditText {
    private OnClickLinkListener mClickLinkInterface;
    private RichTextInterface mRichInterface;
    /**
     * True only while the overridden setText runs, so the watcher can ignore binding changes.
     */
    private boolean mHasSetText;
    private StyleTextWatcher mTextWatcher;

    public BlockStyleText(Context context) {
        super(context);
        init(context);
    }

    public BlockStyleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlockStyleText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Each range is clamped: a negative offset becomes 0, the end is cut at the text length, and
     * empty ranges are skipped. Example: for a 10-character text, offset 8 with length 5 gives
     * 8..10. Unknown style codes are ignored.
     */
    private CharSequence buildSpan(String text, List<InlineStyleRange> styleRanges, List<EntityRange> entityRanges, HashMap<String, Entity> entityMap) {
        SpannableString span = new SpannableString(text);
        if (styleRanges != null) {
            for (InlineStyleRange item : styleRanges) {
                int start = item.offset <= 0 ? 0 : item.offset;
                int end = start + item.length;
                if (end > text.length()) {
                    end = text.length();
                }
                if (end <= start) {
                    continue;
                }
                if (TextUtils.equals(item.style, InlineStyleType.BOLD.value())) {
                    // EXCLUSIVE_INCLUSIVE lets bold and italic extend over text typed right after
                    // the range; underline and link spans use exclusive bounds and do not extend.
                    span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else if (TextUtils.equals(item.style, InlineStyleType.ITALIC.value())) {
                    span.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else if (TextUtils.equals(item.style, InlineStyleType.UNDERLINE.value())) {
                    span.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (entityRanges != null) {
            for (EntityRange item : entityRanges) {
                // Whenever entityRanges is given, entityMap must hold an entry for every range
                // key, because the entity is dereferenced without a check.
                Entity entity = entityMap.get(item.key);
                if (TextUtils.equals(entity.type, EntityType.LINK.value())) {
                    Link link = (Link) entity.data;
                    // Links without a URL get no span.
                    if (link.getLinkUrl() == null) {
                        continue;
                    }
                    int start = item.offset <= 0 ? 0 : item.offset;
                    int end = start + item.length;
                    if (end > text.length()) {
                        end = text.length();
                    }
                    if (end <= start) {
                        continue;
                    }
                    // The span captures the listener as it is now, so setClickLinkInterface must
                    // be called before bindData to affect these links.
                    LinkStyleSpan linkStyleSpan = new LinkStyleSpan(mClickLinkInterface, link.getLinkUrl());
                    span.setSpan(linkStyleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return span;
    }

    private void init(Context context) {
        setLinksClickable(true);
        setOnKeyListener(new OnKeyListener() {
            // 监听删除键和回车键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are acted on, so each press is forwarded once. Returning
                // the interface's result lets it stop the EditText's own handling of the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                        if (mRichInterface != null) {
                            return mRichInterface.onKeyDelete(BlockStyleText.this, getSelectionStart());
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (mRichInterface != null) {
                            return mRichInterface.onKeyEnter(BlockStyleText.this, getSelectionStart());
                        }
                    }
                }
                return false;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This listener runs before the EditText handles the touch, so the selection is
                // still the one from before this tap; the link is looked up at the tapped spot.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Runs before the EditText processes the tap, so the handles are enabled for
                    // this touch.
                    setInsertionEnabled(BlockStyleText.this);
                    // 触发点击处的第一个链接
                    int offset = getOffsetForPosition(event.getX(), event.getY());
                    // A zero-width query returns spans that touch the offset, including one that
                    // ends exactly there.
                    ClickableSpan[] link = getText().getSpans(offset, offset, ClickableSpan.class);
                    if (link.length > 0) {
                        link[0].onClick(BlockStyleText.this);
                    }
                }
                // Returning false leaves normal cursor placement and editing in place.
                return false;
            }
        });
        if (mTextWatcher != null) {
            removeTextChangedListener(mTextWatcher);
            mTextWatcher = null;
        }
        mTextWatcher = new StyleTextWatcher();
        addTextChangedListener(mTextWatcher);
    }

    // 设置editText可以重新弹出选择控制器
    private void setInsertionEnabled(EditText editText) {
        try {
            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);

            Object obj = mEditor.get(editText);

            Field mInsertionControllerEnabled = Class.forName("android.widget.Editor").getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabled.setAccessible(true);
            mInsertionControllerEnabled.set(obj, true);

            Field mSelectionControllerEnabled = Class.forName("android.widget.Editor").getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabled.setAccessible(true);
            mSelectionControllerEnabled.set(obj, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindData(String text, List<InlineStyleRange> styleRanges, List<EntityRange> entityRanges, HashMap<String, Entity> entityMap) {
        // Goes through the overridden setText, so no edit callbacks fire for bound content.
        setText(buildSpan(text, styleRanges, entityRanges, entityMap), BufferType.SPANNABLE);
    }

    public void bindData(String text) {
        // Plain text without spans; TextView routes this through the two-argument setText, so the
        // watcher also stays silent.
        setText(text);
    }

    public void setClickLinkInterface(OnClickLinkListener linkInterface) {
        mClickLinkInterface = linkInterface;
    }

    public void setRichTextInterface(RichTextInterface richInterface) {
        mRichInterface = richInterface;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mHasSetText = true;
        super.setText(text, type);
        mHasSetText = false;
    }

    class StyleTextWatcher implements TextWatcher {

        private StyleTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // getSelectionStart is -1 when the field has no cursor, so such changes are not
            // forwarded.
            if (!mHasSetText && getSelectionStart() >= 0 && mRichInterface != null) {
                mRichInterface.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!mHasSetText && getSelectionStart() >= 0 && mRichInterface != null) {
                // Passes the whole current text as a String, not the changed part.
                mRichInterface.afterTextChanged(s.toString());
            }
        }
    }
}
