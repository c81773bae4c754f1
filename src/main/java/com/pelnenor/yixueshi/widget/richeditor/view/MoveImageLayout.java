/*
 * RelativeLayout that holds an AdjustImageView found by id after inflation. updateData checks the
 * item type and passes the image URI and stored original size to that view, without view resizing.
 * It then registers a callback that writes the loaded bitmap's real size back into the item data,
 * so the next bind can fit the image before loading.
 */
package com.pelnenor.yixueshi.widget.richeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.RichEditImageLoader;
import com.pelnenor.yixueshi.widget.richeditor.RichEditItemData;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;

public class MoveImageLayout extends RelativeLayout {
    private AdjustImageView mImage;

    public MoveImageLayout(Context context) {
        super(context);
    }

    public MoveImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Valid only after inflation has finished; a null drawable clears the image without refitting.
     */
    public void clearImage() {
        mImage.setImageDrawable(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Stays null if the layout has no view with this id, or when the layout is built in code.
        mImage = (AdjustImageView) findViewById(R.id.rd__item_image);
    }

    public void updateData(final RichEditItemData richEditItemData, RichEditImageLoader imageLoader) {
        // Only ITEM_TYPE_IMAGE items are accepted; anything else throws.
        if (richEditItemData.type != RichEditItemType.ITEM_TYPE_IMAGE) {
            throw new IllegalArgumentException("RichEditItemData type is not TYPE_IMAGE");
        }
        // false means the view keeps its measured height rather than the fitted one.
        mImage.updateItemData(richEditItemData.image.getUriString(), richEditItemData.image.originWidth,
                richEditItemData.image.originHeight, imageLoader, false);
        // Must follow updateItemData, whose reset clears any callback set earlier.
        mImage.setBitmapLoadCallback(new AdjustImageView.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(int bmWidth, int bmHeight) {
                // Storing the real size lets a later updateData fit the matrix before the image
                // loads.
                richEditItemData.image.originWidth = bmWidth;
                richEditItemData.image.originHeight = bmHeight;
            }
        });
    }
}
