package com.pelnenor.yixueshi.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.videoplayer.video.StandardGSYVideoPlayer;

/**
 * Video player that shows a cover image until playback starts.
 */
public class CoverImageVideoPlayer extends StandardGSYVideoPlayer {

    private ImageView mCoverImage;

    public CoverImageVideoPlayer(Context context) {
        super(context);
        initCover(context);
    }

    public CoverImageVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCover(context);
    }

    private void initCover(Context context) {
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Behind the player's buttons, so start and fullscreen stay tappable.
        addView(mCoverImage, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The default image shows while the cover loads and when the url is empty or fails.
     */
    public void loadCoverImage(String url, @DrawableRes int defaultResId) {
        ImageLoader.loadPlaceholder(getContext(), mCoverImage, url == null ? "" : url, defaultResId);
        mCoverImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void startPlayLogic() {
        mCoverImage.setVisibility(View.GONE);
        super.startPlayLogic();
    }

    @Override
    public void release() {
        super.release();
        mCoverImage.setVisibility(View.VISIBLE);
    }
}
