/*
 * Connects InvitationShareActivity's six views to its fields and its onClick method. For each id
 * the constructor finds the view under source with Utils.findRequiredView and Utils.castView,
 * which throw when the id is missing or the view has another type. It then stores the view in the
 * activity field, keeps its own reference and installs a debouncing listener that forwards to
 * target.onClick. unbind reverses this: it clears the fields, detaches every listener and drops
 * the target, and a second call throws.
 */
package com.pelnenor.yixueshi.ui.account.invitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenor.yixueshi.R;

public class InvitationShareActivity_ViewBinding<T extends InvitationShareActivity> implements Unbinder {

    /**
     * Set to null at the end of unbind; that null is what unbind checks to detect a repeated call.
     */
    protected T target;

    /**
     * Views are kept here as well as in the target's fields, so unbind can still reach them to
     * remove listeners after those fields are nulled.
     */
    private View ivRcodeClick;
    private View tvShareWeixinClick;
    private View tvShareWeixinCircleClick;
    private View tvShareSinaClick;
    private View tvShareQqClick;
    private View btnSaveClick;

    @UiThread
    public InvitationShareActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string is only used in the error message when the lookup or the cast
        // fails.
        view = Utils.findRequiredView(source, R.id.iv_rcode, "field 'ivRcode' and method 'onClick'");
        target.ivRcode = Utils.castView(view, R.id.iv_rcode, "field 'ivRcode'", ImageView.class);
        ivRcodeClick = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a double tap on save runs clickSaveBitmap once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_weixin, "field 'tvShareWeixin' and method 'onClick'");
        target.tvShareWeixin = Utils.castView(view, R.id.tv_share_weixin, "field 'tvShareWeixin'", TextView.class);
        tvShareWeixinClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_weixin_circle, "field 'tvShareWeixinCircle' and method 'onClick'");
        target.tvShareWeixinCircle = Utils.castView(view, R.id.tv_share_weixin_circle, "field 'tvShareWeixinCircle'", TextView.class);
        tvShareWeixinCircleClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_sina, "field 'tvShareSina' and method 'onClick'");
        target.tvShareSina = Utils.castView(view, R.id.tv_share_sina, "field 'tvShareSina'", TextView.class);
        tvShareSinaClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_qq, "field 'tvShareQq' and method 'onClick'");
        target.tvShareQq = Utils.castView(view, R.id.tv_share_qq, "field 'tvShareQq'", TextView.class);
        tvShareQqClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        btnSaveClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may be called only once per binding; a second call fails here before touching any
        // view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.ivRcode = null;
        target.tvShareWeixin = null;
        target.tvShareWeixinCircle = null;
        target.tvShareSina = null;
        target.tvShareQq = null;
        target.btnSave = null;

        // Removing the listeners stops the views from calling into an activity whose fields are
        // already cleared.
        ivRcodeClick.setOnClickListener(null);
        ivRcodeClick = null;
        tvShareWeixinClick.setOnClickListener(null);
        tvShareWeixinClick = null;
        tvShareWeixinCircleClick.setOnClickListener(null);
        tvShareWeixinCircleClick = null;
        tvShareSinaClick.setOnClickListener(null);
        tvShareSinaClick = null;
        tvShareQqClick.setOnClickListener(null);
        tvShareQqClick = null;
        btnSaveClick.setOnClickListener(null);
        btnSaveClick = null;

        // Cleared last, after the fields and listeners are released.
        this.target = null;
    }
}
