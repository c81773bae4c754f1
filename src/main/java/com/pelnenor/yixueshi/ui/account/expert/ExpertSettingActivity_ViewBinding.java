/*
 * Wires the settings screen's layout views into the activity's fields and routes button clicks to
 * its onClick. The constructor looks up each view in the source view by id, casts it, and stores
 * it in the matching field of the target. Five buttons also get a debouncing click listener that
 * forwards to target.onClick, which switches on the view id. unbind reverses this: it clears every
 * field, detaches the five listeners, and drops the target. Calling it a second time throws.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.TitleCenterToolbar;

public class ExpertSettingActivity_ViewBinding<T extends ExpertSettingActivity> implements Unbinder {
    /**
     * Set to null at the end of unbind; unbind treats null as "already cleared".
     */
    protected T target;

    /**
     * References to the five clickable views are kept only so that unbind can remove their
     * listeners.
     */
    private View profileView;
    private View introduceView;
    private View authView;
    private View uploadVideoView;
    private View closeView;

    @UiThread
    public ExpertSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Fails if the view is absent from the layout or has another type; the quoted string names
        // the field in that error.
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
        target.tvSubtitleRemark = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_remark, "field 'tvSubtitleRemark'", TextView.class);

        // The button is looked up first as a plain View so the same object can receive both the
        // field and the listener.
        View profile = Utils.findRequiredView(source, R.id.btn_profile, "field 'btnProfile' and method 'onClick'");
        target.btnProfile = Utils.castView(profile, R.id.btn_profile, "field 'btnProfile'", TextView.class);
        profileView = profile;
        // The debouncing listener drops rapid repeat clicks before they reach the activity's
        // onClick.
        profile.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View introduce = Utils.findRequiredView(source, R.id.btn_introduce, "field 'btnIntroduce' and method 'onClick'");
        target.btnIntroduce = Utils.castView(introduce, R.id.btn_introduce, "field 'btnIntroduce'", TextView.class);
        introduceView = introduce;
        introduce.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View auth = Utils.findRequiredView(source, R.id.btn_auth, "field 'btnAuth' and method 'onClick'");
        target.btnAuth = Utils.castView(auth, R.id.btn_auth, "field 'btnAuth'", TextView.class);
        authView = auth;
        auth.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View uploadVideo = Utils.findRequiredView(source, R.id.btn_upload_video, "field 'btnUploadVideo' and method 'onClick'");
        target.btnUploadVideo = Utils.castView(uploadVideo, R.id.btn_upload_video, "field 'btnUploadVideo'", TextView.class);
        uploadVideoView = uploadVideo;
        uploadVideo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The switch gets no click listener here; initView attaches its own checked-change
        // listener.
        target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switchCompat, "field 'switchCompat'", SwitchCompat.class);

        View close = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
        target.btnClose = Utils.castView(close, R.id.btn_close, "field 'btnClose'", Button.class);
        closeView = close;
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // These three views are bound to fields only and get no listener.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleCenterToolbar.class);
        target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
        target.rlNotify = Utils.findRequiredViewAsType(source, R.id.rl_notify, "field 'rlNotify'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, or one after the target is gone, fails here instead of dereferencing
        // null views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvSubtitle = null;
        target.tvSubtitleRemark = null;
        target.btnProfile = null;
        target.btnIntroduce = null;
        target.btnAuth = null;
        target.btnUploadVideo = null;
        target.switchCompat = null;
        target.btnClose = null;
        target.toolbar = null;
        target.rlVideo = null;
        target.rlNotify = null;

        // Removing each listener lets the views drop the anonymous listeners that hold the target
        // activity.
        profileView.setOnClickListener(null);
        profileView = null;
        introduceView.setOnClickListener(null);
        introduceView = null;
        authView.setOnClickListener(null);
        authView = null;
        uploadVideoView.setOnClickListener(null);
        uploadVideoView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        // Cleared last; this null is what the guard at the top of unbind checks.
        this.target = null;
    }
}
