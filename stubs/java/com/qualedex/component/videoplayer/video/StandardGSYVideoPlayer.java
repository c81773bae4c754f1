// Stand-in for the GSY video player view: a plain FrameLayout that keeps the called state, no playback.
package com.qualedex.component.videoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.component.videoplayer.GSYVideoManager;
import com.qualedex.component.videoplayer.listener.GSYSampleCallBack;
import com.qualedex.component.videoplayer.utils.GSYVideoOrientationHelper;

import java.io.File;
import java.util.Map;

/**
 * A title, back and fullscreen buttons and a start button. Start marks it playing and reports
 * onClickStartIcon and onPrepared; the fullscreen calls only flip a flag.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mStartButton;

    protected String mUrl;
    protected String mTitle;
    protected boolean mIfCurrentIsFullscreen;
    protected int mPlayPosition = -1;
    protected String mPlayTag = "";
    protected GSYSampleCallBack mVideoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xFF000000);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(0xFFFFFFFF);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayLogic();
            }
        });
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        addView(mTitleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        return true;
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, title);
    }

    public void setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        setUp(url, cacheWithPlay, title);
    }

    /**
     * No media is loaded or played here: both callbacks fire at once, while the GSYVideoPlayer
     * library reports onPrepared only when the media is ready.
     */
    public void startPlayLogic() {
        mStartButton.setImageResource(android.R.drawable.ic_media_pause);
        GSYVideoManager.instance().setPlayer(this);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public void onVideoResume() {
    }

    public void release() {
        onVideoPause();
        mIfCurrentIsFullscreen = false;
        if (GSYVideoManager.instance().getPlayer() == this) {
            GSYVideoManager.instance().setPlayer(null);
        }
    }

    public void clearCurrentCache() {
    }

    /**
     * Only sets the flag and returns this same player, while the library adds a separate
     * fullscreen player to the window and returns that one.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mIfCurrentIsFullscreen = true;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
        }
        return this;
    }

    public void onBackFullscreen() {
        if (mIfCurrentIsFullscreen) {
            mIfCurrentIsFullscreen = false;
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
            }
        }
    }

    /**
     * Empty here, while the library uses this to enter or leave fullscreen when the screen turns.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, GSYVideoOrientationHelper orientationHelper,
                                       boolean hideActionBar, boolean hideStatusBar) {
    }

    /**
     * Returns this player even in fullscreen, where the library returns its fullscreen player
     * instead.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    /**
     * This and the setters below ignore their argument, unlike the library, which stores each
     * option.
     */
    public void setLooping(boolean looping) {
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setNeedLockFull(boolean needLockFull) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setIsTouchWidget(boolean isTouchWidget) {
    }

    public void hideSmallVideo() {
    }
}
