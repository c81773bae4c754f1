/*
 * Extends the support Toolbar with a centered, single-line, middle-ellipsized title and an
 * optional arrow image below it that rotates between down and up. The showCenter flag routes
 * getTitle and setTitle. When the flag is true, the text lives in the centered TextView and the
 * built-in title is set to a single space. When it is false, the built-in title is used and the
 * centered text is cleared. showToggleTitle carries the current text over to the other holder when
 * the mode changes.
 */
package com.pelnenor.yixueshi.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;

public class TitleCenterToolbar extends Toolbar {

    public TextView mTextView;
    public ImageView mImageView;
    public RelativeLayout mRelativeLayout;

    /**
     * Field initializers run after the Toolbar constructor. Any setTitle or setTitleTextColor call
     * made by that constructor therefore sees showCenter false and mTextView null, which the null
     * checks in those overrides cover.
     */
    private boolean showCenter = true;

    /**
     * This constructor skips the text appearance setup that the attribute constructor performs.
     */
    public TitleCenterToolbar(Context context) {
        super(context);
        init();
    }

    public TitleCenterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // init must run before setTitleTextAppearance, because that override writes to mTextView
        // without a null check.
        init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Toolbar, 0, 0);
        int titleTextAppearance = a.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
        int subtitleTextAppearance = a.getResourceId(R.styleable.Toolbar_subtitleTextAppearance, 0);
        // The centered title reuses the titleTextAppearance style.
        int centerTextAppearence = titleTextAppearance;
        mTextView.setTextAppearance(context, centerTextAppearence);
        setTitleTextAppearance(context, titleTextAppearance);
        setSubtitleTextAppearance(context, subtitleTextAppearance);
        a.recycle();
    }


    private void init() {
        mRelativeLayout = new RelativeLayout(getContext());

        // Toolbar.LayoutParams with center gravity keep the container centered among the toolbar's
        // items at full height.
        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        mTextView = new TextView(getContext());
        mTextView.setId(R.id.toolbar_center_title);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextView.setSingleLine();
        mTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mRelativeLayout.addView(mTextView, p);


        mImageView = new ImageView(getContext());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Hidden until showImageTitle is called; no method here hides it again.
        mImageView.setVisibility(GONE);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageView.setImageResource(R.drawable.ic_expand_more_xs_white100);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Anchored below the title through the id set on mTextView.
        params2.addRule(RelativeLayout.BELOW, R.id.toolbar_center_title);
        mRelativeLayout.addView(mImageView, params2);

        addView(mRelativeLayout, params);
    }

    final public void showImageTitle() {
        mImageView.setVisibility(VISIBLE);
    }

    /**
     * @param show true ：显示中间标题，false：显示ActionBar标题
     */
    final public void showToggleTitle(boolean show) {
        // Read the title in the current mode; setTitle() below follows the new mode.
        String mCenterText = "";

        if (getTitle() != null) {
            mCenterText = getTitle().toString();
        }

        // Falls back to the centered text when the current mode's title is empty, for example when
        // the built-in title is blank but mTextView still holds text.
        if (TextUtils.isEmpty(mCenterText) && mTextView.getText() != null) {
            mCenterText = mTextView.getText().toString();
        }

        // Example: in center mode with "消息" showing, showToggleTitle(false) reads "消息", clears the
        // flag, and setTitle moves the text to the built-in title while clearing the centered
        // view.
        this.showCenter = show;
        setTitle(mCenterText);
    }

    /**
     * 向上展开
     */
    final public void openUp() {
        // Taking the angle modulo 360 treats 540 like 180. The end and cancel handlers snap the
        // angle to exactly 180, so this comparison matches on later calls.
        if (mImageView.getRotation() % 360 == 180) {
            return;
        }

        // rotationBy adds 180 to whatever angle the image has and animates over 300 ms.
        mImageView.animate().rotationBy(180).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mImageView.setRotation(180);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mImageView.setRotation(180);
            }
        }).start();
    }

    /**
     * 向下展开
     */
    final public void openDown() {
        // Turning from 180 by another 180 ends at 360, which looks the same as 0; the handlers
        // reset it to 0 so this check matches later.
        if (mImageView.getRotation() % 360 == 0) {
            return;
        }

        mImageView.animate().rotationBy(180).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mImageView.setRotation(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mImageView.setRotation(0);
            }
        }).start();
    }

    @Override
    public CharSequence getTitle() {
        if (showCenter) {
            return mTextView.getText();
        } else {
            return super.getTitle();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (showCenter) {
            super.setTitle(" ");

            mTextView.setText(title);
        } else {
            super.setTitle(title);
            if (mTextView != null) {
                mTextView.setText("");
            }
        }
    }

    @Override
    public void setTitleTextAppearance(Context context, int resId) {
        super.setTitleTextAppearance(context, resId);
        // Keeps the centered title styled the same as the built-in one whenever the appearance
        // changes.
        mTextView.setTextAppearance(context, resId);
    }

    @Override
    public void setTitleTextColor(int color) {
        super.setTitleTextColor(color);
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
    }

    public TextView getTextView() {
        return mTextView;
    }
}
