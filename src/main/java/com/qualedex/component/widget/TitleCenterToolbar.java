/*
 * Toolbar that shows its title in a single-line TextView centered in the bar, with an arrow image
 * below it that can be turned between two positions. init builds a RelativeLayout holding the
 * title and the hidden arrow and adds it as a center-gravity child. While defaultCenter is true,
 * the title getters and setters route text to that TextView and leave the built-in title as a
 * single space. Text appearance and color setters are copied onto the centered TextView.
 */
package com.qualedex.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.StyleRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.component.R;

public class TitleCenterToolbar extends Toolbar {

    // 是默认的中央标题居中 默认开
    private boolean defaultCenter = true;

    /**
     * Public so callers can reach the container, title and arrow directly; the arrow starts GONE,
     * and nothing here makes it visible.
     */
    public RelativeLayout mRelativeLayout;
    public TextView mTextView;
    public ImageView mImageView;

    public TitleCenterToolbar(Context context) {
        super(context);
        init();
    }

    public TitleCenterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // 兼容低版本的有些属性需要自己设置
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Toolbar, 0, 0);
        int titleTextAppearance = a.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
        int subtitleTextAppearance = a.getResourceId(R.styleable.Toolbar_subtitleTextAppearance, 0);
        mTextView.setTextAppearance(context, titleTextAppearance);
        setTitleTextAppearance(context, titleTextAppearance);
        setSubtitleTextAppearance(context, subtitleTextAppearance);
        a.recycle();
    }

    /**
     * Runs after super(), so the centered children exist only from this point on.
     */
    private void init() {

        // 标题居中
        mRelativeLayout = new RelativeLayout(getContext());
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Center gravity places the container in the middle of the bar.
        layoutParams2.gravity = Gravity.CENTER;

        // 标题
        mTextView = new TextView(getContext());
        mTextView.setId(R.id.toolbar_center_title);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextView.setSingleLine();
        // A long title is cut in the middle so it stays on one line.
        mTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mRelativeLayout.addView(mTextView, layoutParams);

        // 箭头
        mImageView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageView.setVisibility(View.GONE);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageView.setImageResource(R.drawable.ic_expand_more_xs_white100);
        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the arrow under the title by its id, so the title must get its id before this
        // rule.
        layoutParams3.addRule(RelativeLayout.BELOW, R.id.toolbar_center_title);
        mRelativeLayout.addView(mImageView, layoutParams3);

        addView(mRelativeLayout, layoutParams2);
    }

    /**
     * Rotates the arrow by 180 degrees over 300 ms unless its angle modulo 360 is already 180; on
     * end or cancel it snaps to exactly 180 so the angle does not drift. Example: starting from 0,
     * it turns to 180.
     */
    public final void openUp() {
        float starRotation = mImageView.getRotation() % 360;
        if (starRotation != 180) {
            mImageView.animate().rotationBy(180)
                    .setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    mImageView.setRotation(180);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mImageView.setRotation(180);
                }
            }).start();
        }
    }

    /**
     * Mirror of openUp: starting from 180, the arrow turns on to 360 and the listener resets it to
     * 0, so the next openUp again starts from 0.
     */
    public final void openDown() {
        float starRotation = mImageView.getRotation() % 360;
        if (starRotation != 0) {
            mImageView.animate().rotationBy(180)
                    .setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    mImageView.setRotation(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mImageView.setRotation(0);
                }
            }).start();
        }
    }

    @Override
    public CharSequence getTitle() {
        // While centered, the real title lives in mTextView, since the built-in title holds only a
        // space.
        if (defaultCenter) {
            return mTextView.getText();
        } else {
            return super.getTitle();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // defaultCenter is assigned only after the Toolbar constructor returns. Any setTitle call
        // made during that constructor therefore takes the else branch while mTextView is still
        // null, which is why that branch checks for null.
        if (defaultCenter) {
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
    @SuppressLint("ResourceType")
    public void setTitle(int resId) {
        if (defaultCenter) {
            super.setTitle(" ");
            mTextView.setText(resId);
        } else {
            super.setTitle(resId);
            mTextView.setText("");
        }
    }

    @Override
    public void setTitleTextAppearance(Context context, @StyleRes int resId) {
        super.setTitleTextAppearance(context, resId);
        // Keeps the centered title styled like the built-in one.
        mTextView.setTextAppearance(context, resId);
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        super.setTitleTextColor(color);
        // The null check covers calls made during the Toolbar constructor, before init has created
        // mTextView.
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
    }
}
