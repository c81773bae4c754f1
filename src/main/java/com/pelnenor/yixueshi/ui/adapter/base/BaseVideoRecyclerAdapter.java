/*
 * Holds the state shared by video lists: one current player and an orientation helper, both driven
 * by the activity and by player callbacks. initOrientationUtils creates the helper disabled and
 * onPrepared turns it on. onAutoComplete or onDestroy release the helper and set it to null, after
 * which every helper call here is skipped. The host activity forwards configuration, back and
 * destroy events to the matching methods.
 */
package com.pelnenor.yixueshi.ui.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.qualedex.component.videoplayer.utils.GSYVideoHelper;
import com.qualedex.component.videoplayer.utils.GSYVideoOrientationHelper;
import com.qualedex.component.videoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public abstract class BaseVideoRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

	protected GSYVideoHelper mGSYVideoHelper;

	/**
	 * 视频的横竖屏控制
	 */
	protected GSYVideoOrientationHelper mOrientationHelper;

	/**
	 * 当前播放视频控制是否全屏
	 */
	protected boolean mIsFull;

	/**
	 * 是否正在播放
	 */
	protected boolean mIsPlay;

	/**
	 * 当前播放的视频控制器
	 */
	protected StandardGSYVideoPlayer mCurrentPlayer;

	public BaseVideoRecyclerAdapter(Context context) {
		super(context);
	}

	public BaseVideoRecyclerAdapter(Context context, List<T> list) {
		super(context, list);
	}

	/**
	 * Rotation is only resolved when a subclass opts in through getListNeedAutoLand; the
	 * fullscreen window opens either way.
	 */
	protected void resolveFullBtn(final StandardGSYVideoPlayer videoPlayer) {
		if (getListNeedAutoLand() && mOrientationHelper != null) {
			resolveFull();
		}
		videoPlayer.startWindowFullscreen(mContext, false, true);
	}

	public void clearCache() {
		if (mCurrentPlayer != null) {
			mCurrentPlayer.getCurrentPlayer().clearCurrentCache();
		}
	}

	public boolean isFull() {
		return mIsFull;
	}

	public GSYVideoOrientationHelper getOrientationHelper() {
		return mOrientationHelper;
	}

	protected void initOrientationUtils(StandardGSYVideoPlayer player, boolean isLand) {
		// The context must be an Activity, or this cast throws ClassCastException.
		mOrientationHelper = new GSYVideoOrientationHelper((Activity) mContext, player);
		mOrientationHelper.setRotateWithSystem(false);
		// Left disabled here; onPrepared enables it once playback has been prepared.
		mOrientationHelper.setEnable(false);
		// The helper takes an int flag, so true becomes 1 and false becomes 0.
		mOrientationHelper.setIsLand(isLand ? 1 : 0);
	}

	/**
	 * 处理锁屏全屏
	 */
	protected void resolveFull() {
		if (getListNeedAutoLand()) {
			if (mOrientationHelper != null) {
				mOrientationHelper.resolveByClick();
			}
		}
	}

	/**
	 * 退出全屏时调用
	 */
	protected void onQuitFullscreen() {
		if (mOrientationHelper != null) {
			mOrientationHelper.backToProtVideo();
		}
	}

	/**
	 * 播放完毕时调用
	 */
	public void onAutoComplete(){
		if (mOrientationHelper != null) {
			mOrientationHelper.setEnable(false);
			mOrientationHelper.releaseListener();
			mOrientationHelper = null;
		}
		mIsPlay = false;
	}

	/**
	 * 开始准备视频播放是调用
	 */
	public void onPrepared() {
		if (mOrientationHelper == null) {
			return;
		}
		mOrientationHelper.setEnable(true);
	}

	/**
	 * 处理横竖屏
	 */
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		// The change is forwarded only while playing and with both a player and a helper present;
		// otherwise it is ignored.
		if (mIsPlay && mCurrentPlayer != null) {
			if (mOrientationHelper != null) {
				mCurrentPlayer.onConfigurationChanged(activity, newConfig,
						mOrientationHelper, false, true);
			}
		}
	}

	/**
	 * activity 返回键调用
	 */
	public void onBackPressed() {
		if (mOrientationHelper != null) {
			mOrientationHelper.backToProtVideo();
		}
	}

	/**
	 * activity销毁调用
	 */
	public void onDestroy() {
		// The player is released only when mIsPlay is set, while the helper's listener is released
		// regardless.
		if (mIsPlay && mCurrentPlayer != null) {
			mCurrentPlayer.getCurrentPlayer().release();
		}
		if (mOrientationHelper != null) {
			mOrientationHelper.releaseListener();
			mOrientationHelper = null;
		}
	}

	/**
	 * The base returns false, which turns off the rotation step in resolveFull and resolveFullBtn;
	 * subclasses override it to enable that step.
	 */
	public boolean getListNeedAutoLand() {
		return false;
	}
}
