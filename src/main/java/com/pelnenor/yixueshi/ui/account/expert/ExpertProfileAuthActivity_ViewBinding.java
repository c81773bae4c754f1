/*
 * Binds ExpertProfileAuthActivity's two text views and two rows, and sends clicks on both rows to
 * the activity's onClick. The row views are also kept here so that unbind can remove their
 * listeners after nulling the activity's fields. unbind may be called only once, after the
 * constructor.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenor.yixueshi.R;

public class ExpertProfileAuthActivity_ViewBinding<T extends ExpertProfileAuthActivity> implements Unbinder {
  /**
   * Activity being bound; nulled by unbind to mark the bindings as cleared.
   */
  protected T target;

  /**
   * Row references kept separately because the target's own fields are nulled before the listeners
   * are removed.
   */
  private View rlIdcardView;

  private View rlLicenseView;

  @UiThread
  public ExpertProfileAuthActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    // Fetched as a plain View so the same object can be cast into rlIdcard and also given the
    // click listener; a missing id or a non-RelativeLayout view fails here.
    view = Utils.findRequiredView(source, R.id.rl_idcard, "field 'rlIdcard' and method 'onClick'");
    target.rlIdcard = Utils.castView(view, R.id.rl_idcard, "field 'rlIdcard'", RelativeLayout.class);
    rlIdcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both rows share target.onClick, which switches on the view id.
        target.onClick(p0);
      }
    });
    target.tvLicense = Utils.findRequiredViewAsType(source, R.id.tv_license, "field 'tvLicense'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_license, "field 'rlLicense' and method 'onClick'");
    target.rlLicense = Utils.castView(view, R.id.rl_license, "field 'rlLicense'", RelativeLayout.class);
    rlLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIdcard = null;
    target.rlIdcard = null;
    target.tvLicense = null;
    target.rlLicense = null;

    // Removing the listeners releases their references to the target activity.
    rlIdcardView.setOnClickListener(null);
    rlIdcardView = null;
    rlLicenseView.setOnClickListener(null);
    rlLicenseView = null;

    this.target = null;
  }
}
