/*
 * Manages a header holding a title field and an introduction field. createHeaderFooter inflates
 * the layout and finds both fields; bindHeaderFooter must run after it to fill them and attach
 * listeners. The text callbacks keep mTitle and mIntroduction as the last accepted text, and roll
 * back typed input that pushes a field past its cap while telling the limit listener. Focus and
 * click events go to the focus listener with the header position, cursor offset and TITLE or
 * INTRODUCTION type. updateSelected moves focus and the keyboard back into a field.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;
import com.pelnenor.yixueshi.widget.richeditor.view.BlockStyleText;

class TitleAndIntroductionInterface implements IRichEditorHeaderFooter {

    /**
     * Caps in characters; only a change that adds characters is rolled back, so a deletion that
     * leaves the text still over the cap is accepted.
     */
    private static final int MAX_TITLE_LENGTH = 100;  // 最大标题数
    private static final int MAX_INTRODUCTION_LENGTH = 140; // 最大简介数

    private LayoutInflater mLayoutInflater;
    /**
     * Package-private so TitleAndIntroductionItem can return them from getEditText; they are null
     * until createHeaderFooter runs.
     */
    BlockStyleText mTitleEdit;
    BlockStyleText mIntroductionEdit;
    /**
     * Last accepted text of each field; the rollback in afterTextChanged restores the field to
     * these values.
     */
    String mTitle;
    String mIntroduction;
    /**
     * Set by onTextChanged when a change added characters, and read by afterTextChanged to decide
     * whether over-cap text is rolled back.
     */
    private boolean mIsAddTitle;
    private boolean mIsAddIntroduction;

    private OnLimitTextEditListener mLimitTextInterface;

    private OnContentEditListener mEditTextInterface;

    public TitleAndIntroductionInterface(Context context, String title, String introduction, OnLimitTextEditListener limitTextInterface, OnContentEditListener editTextInterface) {
        mLayoutInflater = LayoutInflater.from(context);
        mTitle = title;
        mIntroduction = introduction;
        this.mLimitTextInterface = limitTextInterface;
        this.mEditTextInterface = editTextInterface;
    }

    @Override
    public void bindHeaderFooter(final int position, final OnRichFocusChangeListener richFocusChangeListener) {
        mTitleEdit.setText(mTitle);
        // An empty or null introduction hides that field instead of showing it blank; a non-empty
        // one does not make the field visible again here.
        if (TextUtils.isEmpty(mIntroduction)) {
            mIntroductionEdit.setVisibility(View.GONE);
        } else {
            mIntroductionEdit.setText(mIntroduction);
        }
        mTitleEdit.setRichTextInterface(new RichTextInterface() {
            @Override
            public void afterTextChanged(String text) {
                // Example: with 100 characters, typing one more gives 101 with the add flag set.
                // The field is reset to the stored 100-character title and the cursor moved to its
                // end, and mTitle stays unchanged.
                if (text.length() > MAX_TITLE_LENGTH && mIsAddTitle) {
                    mTitleEdit.setText(mTitle);
                    if (mTitle != null) {
                        mTitleEdit.setSelection(mTitle.length());
                    }
                } else {
                    mTitle = text;
                }
                // The content listener is notified after every title change, including a
                // rolled-back one.
                if (mEditTextInterface != null) {
                    mEditTextInterface.onContentEditor(position, RichEditItemType.TITLE.value());
                }
            }

            @Override
            public boolean onKeyEnter(View view, int keyCode) {
                return true;
            }

            @Override
            public boolean onKeyDelete(View view, int keyCode) {
                return false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mIsAddTitle = false;
                // count minus before is the net change. Pasting 5 characters over 2 gives 3, an
                // add; replacing 5 with 2 gives -3, which leaves the flag false.
                if ((count -before) > 0) {
                    // add
                    mIsAddTitle = true;
                    // The limit listener is told whenever added input leaves the text longer than
                    // the cap.
                    if (s.length() > MAX_TITLE_LENGTH && mLimitTextInterface != null) {
                        mLimitTextInterface.onContentExceed(position, RichEditItemType.TITLE.value(), MAX_TITLE_LENGTH);
                    }
                }
            }
        });
        mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only focus gain is reported here, with true as the last argument; a click
                // reports the same data with false.
                if (hasFocus) {
                    if (richFocusChangeListener != null) {
                        richFocusChangeListener.onEditFocusChange(position, mTitleEdit.getSelectionStart(), RichEditItemType.TITLE.value(), true);
                    }
                }
            }
        });
        mTitleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (richFocusChangeListener != null) {
                    richFocusChangeListener.onEditFocusChange(position, mTitleEdit.getSelectionStart(), RichEditItemType.TITLE.value(), false);
                }
            }
        });
        mIntroductionEdit.setRichTextInterface(new RichTextInterface() {
            @Override
            public void afterTextChanged(String text) {
                // Same rollback as the title, with a 140-character cap; unlike the title, no
                // content listener is notified.
                if (text.length() > MAX_INTRODUCTION_LENGTH && mIsAddIntroduction) {
                    mIntroductionEdit.setText(mIntroduction);
                    if (mIntroduction != null) {
                        mIntroductionEdit.setSelection(mIntroduction.length());
                    }
                } else {
                    mIntroduction = text;
                }
            }

            @Override
            public boolean onKeyEnter(View view, int keyCode) {
                return true;
            }

            @Override
            public boolean onKeyDelete(View view, int keyCode) {
                // 如果可以删除到零 可以设置为gone掉
                if (mIntroduction.length() == 0) {
                    // Hides the field once Delete is pressed while the stored introduction is
                    // already empty.
                    mIntroductionEdit.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mIsAddIntroduction = false;
                if ((count -before) > 0) {
                    // add
                    mIsAddIntroduction = true;
                    if (s.length() > MAX_INTRODUCTION_LENGTH && mLimitTextInterface != null) {
                        mLimitTextInterface.onContentExceed(position, RichEditItemType.INTRODUCTION.value(), MAX_INTRODUCTION_LENGTH);
                    }
                }
            }
        });

        mIntroductionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (richFocusChangeListener != null) {
                        richFocusChangeListener.onEditFocusChange(position, mIntroductionEdit.getSelectionStart(), RichEditItemType.INTRODUCTION.value(), true);
                    }
                }
            }
        });
        mIntroductionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (richFocusChangeListener != null) {
                    richFocusChangeListener.onEditFocusChange(position, mIntroductionEdit.getSelectionStart(), RichEditItemType.INTRODUCTION.value(), false);
                }
            }
        });
    }


    @Override
    public View createHeaderFooter(ViewGroup parent, boolean attachToParent) {
        // Both fields come from one inflated header layout; these references must be set before
        // bindHeaderFooter or updateSelected uses them.
        View title = mLayoutInflater.inflate(R.layout.rd__header, parent, attachToParent);
        mTitleEdit = title.findViewById(R.id.rd__title);
        mIntroductionEdit = title.findViewById(R.id.rd__text);
        return title;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setLimitTextInterface(OnLimitTextEditListener limitTextInterface) {
        this.mLimitTextInterface = limitTextInterface;
    }

    /**
     * When selected, focuses the field named by elementType and shows the soft keyboard. The
     * cursor moves only if cursorSelection lies within 0 to the stored text length, so cursor 5 on
     * a 3-character title still focuses without moving the cursor. Other element types do nothing,
     * and false clears focus from both fields.
     */
    void updateSelected(boolean selected, int cursorSelection, int elementType) {
        if (selected) {
            if (elementType == RichEditItemType.TITLE.value()) {
                if (mTitle != null && cursorSelection >= 0 && cursorSelection <= mTitle.length()) {
                    mTitleEdit.setSelection(cursorSelection);
                }
                mTitleEdit.requestFocus();
                RichEditHelper.showSoftInput(mTitleEdit.getContext(), mTitleEdit);
            } else if (elementType == RichEditItemType.INTRODUCTION.value()) {
                if (mIntroduction != null && cursorSelection >= 0 && cursorSelection <= mIntroduction.length()) {
                    mIntroductionEdit.setSelection(cursorSelection);
                }
                mTitleEdit.clearFocus();
                mIntroductionEdit.requestFocus();
                RichEditHelper.showSoftInput(mIntroductionEdit.getContext(), mIntroductionEdit);
            }
        } else {
            mTitleEdit.clearFocus();
            mIntroductionEdit.clearFocus();
        }
    }

}
