/*
 * Animates an integer height from a start value to an end value, with a duration that scales by
 * how far the start lies from the end compared to the largest image height. attachViewHolder must
 * run before start, because it sets the heights and listeners and computes the duration. start
 * builds a fresh ValueAnimator each time and forwards its callbacks. After a cancel, the end
 * callback is suppressed, so callers see either end or cancel.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;

import com.pelnenor.yixueshi.R;

public class MoveItemClickAnimator {
    private int endHeight;
    private int startHeight;

    private int maxDuration;
    private int actualDuration;
    private Context mContext;
    private ValueAnimator animator;
    private ValueAnimator.AnimatorUpdateListener mUpdateListener;
    private Animator.AnimatorListener mAnimatorListener;
    /**
     * Reset by attachViewHolder and set on cancel; ValueAnimator also calls onAnimationEnd after a
     * cancel, and this flag blocks that second callback.
     */
    private boolean hasCanceled;

    public MoveItemClickAnimator(int maxDuration, Context context) {
        this.maxDuration = maxDuration;
        this.actualDuration = maxDuration;
        mContext = context;
    }

    private void calculateActualDuration() {
        int maxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.rd__max_image_height);
        int diffMax = maxHeight - endHeight;
        int diffReal = startHeight - endHeight;
        // With max height 800, end 200 and start 500: diffMax 600, diffReal 300, duration
        // 300*0.5=150 ms. A start of 800 gets the full 300 ms, and a start equal to the end gets
        // 0.
        actualDuration = (int) (maxDuration * (diffReal / (float) diffMax));
    }

    public void attachViewHolder(int startHeight, int endHeight, ValueAnimator.AnimatorUpdateListener listener, Animator.AnimatorListener animatorListener) {
        mUpdateListener = listener;
        mAnimatorListener = animatorListener;

        this.startHeight = startHeight;
        this.endHeight = endHeight;
        // Heights must be stored before this call, since the duration is derived from them.
        calculateActualDuration();
        hasCanceled = false;
    }

    public void cancel() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * The drag handle uses this to swallow touch events while the shrink runs.
     */
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void start() {
        // A new animator replaces the previous reference; start does not cancel the old one.
        animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(actualDuration);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mUpdateListener != null) {
                    mUpdateListener.onAnimationUpdate(animation);
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (mAnimatorListener != null) {
                    mAnimatorListener.onAnimationStart(animator);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!hasCanceled) {
                    if (mAnimatorListener != null) {
                        mAnimatorListener.onAnimationEnd(animator);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                hasCanceled = true;

                if (mAnimatorListener != null) {
                    mAnimatorListener.onAnimationCancel(animator);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }
}
