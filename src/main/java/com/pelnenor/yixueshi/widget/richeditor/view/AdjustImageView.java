/*
 * Image view that scales its bitmap with a matrix so the image fills the measured width and at
 * least a minimum height, then crops it to a maximum height. The image stays centred horizontally
 * and, when cropped, vertically. updateItemData resets the view and, when the original size is
 * known, fits the matrix to it before loading. If the view is not measured yet, both steps wait
 * for the first pre-draw. It then asks the loader for the image. setImageBitmap and
 * setImageDrawable refit the matrix from the real bitmap and report its size to the callback. The
 * height computed by the fit drives onMeasure only when the resize flag passed to updateItemData
 * is true.
 */
package com.pelnenor.yixueshi.widget.richeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.RichEditImageLoader;
import com.pelnenor.yixueshi.widget.richeditor.RichEditLogUtils;

public class AdjustImageView extends AppCompatImageView {
    private static final String TAG = "AdjustImageView";
    private int mMinHeight;
    private int mMaxHeight;
    /**
     * Scaled image height, capped at mMaxHeight; doCalculateMatrix writes it, reset sets it back
     * to mMinHeight, and onMeasure reads it.
     */
    private int mAdjustHeight;
    private BitmapLoadCallback mLoadCallback;
    /**
     * Set on each updateItemData call; when false, onMeasure keeps the height the superclass
     * measured.
     */
    private boolean mResizeView;

    public AdjustImageView(Context context) {
        super(context);
        init(context);
    }

    public AdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdjustImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Reports the real bitmap size before fitting, so the listener hears it even when the view is
     * unmeasured and doCalculateMatrix returns early.
     */
    private void calculateMatrix(Bitmap bitmap) {
        final int bmWidth = bitmap.getWidth();
        final int bmHeight = bitmap.getHeight();
        if (mLoadCallback != null) {
            mLoadCallback.onBitmapLoaded(bmWidth, bmHeight);
        }
        doCalculateMatrix(bmWidth, bmHeight);
    }

    private void doCalculateMatrix(int bmWidth, int bmHeight) {
        final int viewWidth = getMeasuredWidth();
        if (RichEditLogUtils.isDebug()) {
            RichEditLogUtils.d(TAG, "doCalculateMatrix, viewWidth=" + viewWidth + ", bmWidth=" + bmWidth + ", bmHeight=" + bmHeight);
        }
        // No scale can be derived without a width; updateItemData covers the unmeasured case with
        // a pre-draw listener.
        if (viewWidth == 0) {
            return;
        }

        final float scaleX = (float) viewWidth / bmWidth;
        final float scaleY = (float) mMinHeight / bmHeight;
        // The larger factor makes the image cover both the full width and mMinHeight. Example:
        // view 1080 wide, min height 400, bitmap 540x100 gives scaleX 2 and scaleY 4, so scale 4
        // and a 2160x400 image.
        final float scale = Math.max(scaleX, scaleY);

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres horizontally; in the example above dx = (1080 - 2160) / 2 = -540, cutting equal
        // parts from both sides.
        float dx = (viewWidth - scale * bmWidth) / 2;
        float dy = 0;
        float adjustHeight = scale * bmHeight;

        // Taller results are cropped from the middle. Example: a 2000 px height with max 1200
        // gives dy = (1200 - 2000) / 2 = -400.
        if (adjustHeight > mMaxHeight) {
            dy = (mMaxHeight - adjustHeight) / 2;
            adjustHeight = mMaxHeight;
        }
        if (RichEditLogUtils.isDebug()) {
            RichEditLogUtils.d(TAG, "scale=" + scale + ", dx=" + dx + ", dy=" + dy + ", adjustHeight=" + adjustHeight);
        }
        mAdjustHeight = (int) adjustHeight;

        // Post-translating applies the offset after scaling, so dx and dy are in view pixels.
        matrix.postTranslate(dx, dy);

        setImageMatrix(matrix);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height is replaced; the width keeps what the superclass measured.
        if (mResizeView) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(getSuggestedMinimumHeight(), mAdjustHeight), MeasureSpec.EXACTLY);
            setMeasuredDimension(getMeasuredWidth(), heightMeasureSpec);
        }
    }

    private void init(Context context) {
        mMinHeight = context.getResources().getDimensionPixelSize(R.dimen.rd__drag_image_height);
        mMaxHeight = context.getResources().getDimensionPixelSize(R.dimen.rd__max_image_height);
        // MATRIX scale type is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Requests the image at the view width and the maximum height; without a loader, the default
     * image is shown instead.
     */
    private void loadImage(String imageUri, int viewWidth, RichEditImageLoader imageLoader) {
        if (RichEditLogUtils.isDebug()) {
            RichEditLogUtils.d(TAG, "loadImage uri=" + imageUri + ", width=" + viewWidth + ", height=" + mMaxHeight);
        }
        if (imageLoader != null) {
            imageLoader.load(getContext(), viewWidth, mMaxHeight, imageUri, this);
        } else {
            setImageResource(R.drawable.rd__default_image);
        }
    }

    /**
     * Clears the previous item's matrix and callback and falls back to the minimum height;
     * requestLayout makes the view re-measure with it.
     */
    private void reset() {
        mAdjustHeight = mMinHeight;
        setImageMatrix(null);
        // Because updateItemData calls reset, a callback must be set after updateItemData, or it
        // is dropped.
        setBitmapLoadCallback(null);
        requestLayout();
    }

    public void setBitmapLoadCallback(BitmapLoadCallback callback) {
        mLoadCallback = callback;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null bitmap only clears the image and skips fitting.
        if (bm != null) {
            if (RichEditLogUtils.isDebug()) {
                RichEditLogUtils.d(TAG, "setImageBitmap, bmWidth=" + bm.getWidth() + ", bmHeight=" + bm.getHeight());
            }
            calculateMatrix(bm);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            if (RichEditLogUtils.isDebug()) {
                RichEditLogUtils.d(TAG, "setImageDrawable, drawable=" + drawable + ", dwWidth=" + drawable.getIntrinsicWidth() + ", dwHeight=" + drawable.getIntrinsicHeight());
            }
            // Only bitmap-backed drawables are refitted; other drawables keep the current matrix.
            if (drawable instanceof BitmapDrawable) {
                Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                if (bm != null) {
                    if (RichEditLogUtils.isDebug()) {
                        RichEditLogUtils.d(TAG, drawable.toString());
                    }
                    calculateMatrix(bm);
                }
            }
        }
    }

    /**
     * originWidth and originHeight are the expected image size; a value of zero or less means
     * unknown, so no fit happens before the bitmap arrives.
     */
    public void updateItemData(final String imageUri, final int originWidth, final int originHeight,
                               final RichEditImageLoader imageLoader, boolean resizeView) {
        reset();
        mResizeView = resizeView;
        final int viewWidth = getMeasuredWidth();
        if (viewWidth == 0) {
            // 尚未测量，等到绘制前再计算并加载
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing itself makes the listener run once; the isAlive check matters
                    // because calling a dead observer throws IllegalStateException.
                    if (getViewTreeObserver().isAlive()) {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    if (originWidth > 0 && originHeight > 0) {
                        doCalculateMatrix(originWidth, originHeight);
                        // The fit changed mAdjustHeight after measurement, so layout is requested
                        // to apply the new height.
                        requestLayout();
                    }
                    loadImage(imageUri, getWidth(), imageLoader);
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
            return;
        }
        if (originWidth > 0 && originHeight > 0) {
            doCalculateMatrix(originWidth, originHeight);
        }
        loadImage(imageUri, viewWidth, imageLoader);
    }

    public interface BitmapLoadCallback {
        void onBitmapLoaded(int bmWidth, int bmHeight);
    }
}
