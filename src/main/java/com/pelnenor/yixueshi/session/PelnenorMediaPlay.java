/*
 * Plays the message alert: a short vibration pattern, or a sound loaded from a raw resource into a
 * SoundPool. Both are skipped while the application reports the phone as busy. The sound is loaded
 * once, at construction; a failed load leaves the id at -1, and playback is then skipped. The last
 * stream id is kept, so a new sound stops the previous one, and stop cancels both the vibration
 * and that stream.
 */
package com.pelnenor.yixueshi.session;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.qualedex.component.logger.Logger;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorApplication;

public class PelnenorMediaPlay {

    private static final String TAG = "PelnenorMediaPlay";

    private Context mContext;
    private Vibrator mVibrator;
    private SoundPool mSoundPool;

    private SoundInfo mDidiSound;
    private int mStreamId;

    public PelnenorMediaPlay(Context context) {
        mContext = context;
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Up to 5 simultaneous streams on the ring audio stream. The last argument is the
        // sample-rate-converter quality.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_RING, 100);

        mDidiSound = new SoundInfo();
        // SoundPool loads asynchronously, so the id is returned before loading ends. A play call
        // made soon after construction may be silent.
        int soundId = loadSoundFile(mContext, R.raw.alert_deng);
        mDidiSound.setSoundId(soundId);
    }

    /**
     * 读取raw声音文件
     *
     * @param context
     * @param resId
     * @return
     */
    private int loadSoundFile(Context context, int resId) {
        try {
            if (mSoundPool != null)
                return mSoundPool.load(context, resId, 1);
        } catch (RuntimeException rtex) {
            // 加载失败时返回-1
        }
        // Also returned when mSoundPool is null.
        return -1;
    }

    /**
     * 播放震动
     */
    public void playVibrate() {
        // 正在通话中的消息都不做处理
        if (PelnenorApplication.getInstance().isMobileBusy())
            return;

        // The pattern alternates wait and vibrate times in ms: wait 10, vibrate 100, wait 20,
        // vibrate 200. A repeat index of -1 plays the pattern once.
        long[] pattern = {10, 100, 20, 200};
        mVibrator.vibrate(pattern, -1);
        // mStreamId is the last sound stream id, not a vibration id.
        Logger.i(TAG, "手机震动 playId:" + mStreamId);
    }

    /**
     * 播放声音文件
     */
    public void playDidiSound() {
        // 正在通话中的消息都不做处理
        if (PelnenorApplication.getInstance().isMobileBusy())
            return;

        if (mDidiSound != null && mDidiSound.getSoundId() >= 0) {
            // 播放提示嘟嘟嘟之前，先停止上一条未完成的音频
            stopSoundPlay();
            // A loop value of 1 repeats once, so the sound plays twice. play returns 0 on failure,
            // and stopSoundPlay then skips the stop.
            mStreamId = mSoundPool.play(mDidiSound.getSoundId(),
                    1,      //左耳道音量（范围= 0到1）
                    1f,     //右耳道音量（范围= 0到1）
                    1,     //优先级
                    1,       //循环模式模式（0 =无循环，-1 =循环为永远播放，从1开始的其他值表示要重复的次数）
                    1f);    //比率（范围= 0.5到2，通常为1,表示原有播放速率）
            Logger.i(TAG, "消息提示 playId:" + mStreamId);
        }

    }

    public void stopSoundPlay() {
        // 0 means no sound has been played yet or the last play failed.
        if (mStreamId > 0 && mSoundPool != null) {
            mSoundPool.stop(mStreamId);
        }
    }

    /**
     * 关闭震动
     */
    public void stopVibrate() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    /**
     * 释放资源
     */
    public void stop() {
        stopVibrate();
        stopSoundPlay();
    }

    /**
     * Non-static inner class, so each SoundInfo keeps a reference to its outer PelnenorMediaPlay.
     */
    public class SoundInfo {
        private int soundId;

        {
            // -1 marks "not loaded", matching loadSoundFile's failure value and the >= 0 check in
            // playDidiSound.
            soundId = -1;
        }

        public void setSoundId(int id) {
            this.soundId = id;
        }

        public int getSoundId() {
            return this.soundId;
        }
    }
}
