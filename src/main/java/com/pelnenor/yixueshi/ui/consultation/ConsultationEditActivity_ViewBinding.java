/*
 * Binds the views of a ConsultationEditActivity into the activity's fields and sends clicks on the
 * category, content and invitation rows and on the submit button to the activity's onClick. The
 * constructor finds each view by id under source, casts it to its field type and keeps each
 * clickable view in a field of its own. unbind uses those fields to remove the listeners, then
 * nulls the activity's fields and the target. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenor.yixueshi.R;

public class ConsultationEditActivity_ViewBinding<T extends ConsultationEditActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view; the three fields below serve the
   * same purpose for their views.
   */
  private View llCategoryClickView;

  private View llContentClickView;

  private View llInvitationClickView;

  private View btnSubmitClickView;

  @UiThread
  public ConsultationEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the target field, stored for
    // unbind, then given a listener.
    View view;
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_category, "field 'llCategory' and method 'onClick'");
    target.llCategory = Utils.castView(view, R.id.ll_category, "field 'llCategory'", RelativeLayout.class);
    llCategoryClickView = view;
    // ButterKnife's debouncing listener drops a click that comes while the previous one is still
    // being handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_content, "field 'llContent' and method 'onClick'");
    target.llContent = Utils.castView(view, R.id.ll_content, "field 'llContent'", RelativeLayout.class);
    llContentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvInvitation = Utils.findRequiredViewAsType(source, R.id.tv_invitation, "field 'tvInvitation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_invitation, "field 'llInvitation' and method 'onClick'");
    target.llInvitation = Utils.castView(view, R.id.ll_invitation, "field 'llInvitation'", RelativeLayout.class);
    llInvitationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so the method fails here instead of reaching the
    // click views that were nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the activity from holding views that outlive its layout.
    target.etTitle = null;
    target.tvCategory = null;
    target.llCategory = null;
    target.tvContent = null;
    target.llContent = null;
    target.tvInvitation = null;
    target.llInvitation = null;
    target.btnSubmit = null;

    // Each anonymous listener holds target, so it is detached before the view reference is
    // dropped; the view then no longer keeps the activity reachable.
    llCategoryClickView.setOnClickListener(null);
    llCategoryClickView = null;
    llContentClickView.setOnClickListener(null);
    llContentClickView = null;
    llInvitationClickView.setOnClickListener(null);
    llInvitationClickView = null;
    btnSubmitClickView.setOnClickListener(null);
    btnSubmitClickView = null;

    this.target = null;
  }
}
