/*
 * Connects ConsultationHandleActivity's annotated fields to views in a layout and later undoes it.
 * The constructor looks up each required view by id, casts it to the field's type, and wires
 * btn_submit through a debouncing listener to the activity's onClick. unbind clears every field
 * and the click listener, and it can run only once per binding.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.view.UserFollowView;
import com.pelnenor.yixueshi.widget.TitleCenterToolbar;

public class ConsultationHandleActivity_ViewBinding<T extends ConsultationHandleActivity> implements Unbinder {
  protected T target;

  private View btnSubmitView;

  @UiThread
  public ConsultationHandleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has another type; the quoted
    // field names are used only in that error message.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvNumbers = Utils.findRequiredViewAsType(source, R.id.tv_numbers, "field 'tvNumbers'", TextView.class);
    target.userFollowView = Utils.findRequiredViewAsType(source, R.id.userFollowView, "field 'userFollowView'", UserFollowView.class);
    target.ivHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_headImg, "field 'ivHeadImg'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.ivHighQuality = Utils.findRequiredViewAsType(source, R.id.iv_highQuality, "field 'ivHighQuality'", ImageView.class);
    target.llCommunications = Utils.findRequiredViewAsType(source, R.id.ll_communications, "field 'llCommunications'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleCenterToolbar.class);
    View view;
    // The button view is also kept in btnSubmitView, so unbind can detach its listener after the
    // target's field is cleared.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the first is handled, so a
    // double tap does not open the answer editor twice.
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
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStatus = null;
    target.tvNumbers = null;
    target.userFollowView = null;
    target.ivHeadImg = null;
    target.tvName = null;
    target.tvRemark = null;
    target.tvTitle = null;
    target.llQuestion = null;
    target.tvTag = null;
    target.ivHighQuality = null;
    target.llCommunications = null;
    target.toolbar = null;
    target.btnSubmit = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    this.target = null;
  }
}
