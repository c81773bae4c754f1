/*
 * Connects the activity's annotated fields to views found under the source view and routes clicks
 * on the head image and question views to the activity's onClick, then undoes all of it in unbind.
 * The constructor fills every field and keeps the two clickable views in view2131296555 and
 * view2131296645 so that unbind can detach their listeners; unbind may run only once, because a
 * second call finds target null and throws.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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

public class ConsultationDetailActivity_ViewBinding<T extends ConsultationDetailActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  private View view2131296555;

  private View view2131296645;

  @UiThread
  public ConsultationDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, and
    // the quoted field name goes into the error message.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvNumbers = Utils.findRequiredViewAsType(source, R.id.tv_numbers, "field 'tvNumbers'", TextView.class);
    target.userFollowView = Utils.findRequiredViewAsType(source, R.id.userFollowView, "field 'userFollowView'", UserFollowView.class);
    // Found and cast in two steps because the same view also receives a click listener; the
    // description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.iv_headImg, "field 'ivHeadImg' and method 'onClick'");
    target.ivHeadImg = Utils.castView(view, R.id.iv_headImg, "field 'ivHeadImg'", CircleImageView.class);
    view2131296555 = view;
    // DebouncingOnClickListener forwards a click to doClick but ignores further clicks arriving in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.ivHighQuality = Utils.findRequiredViewAsType(source, R.id.iv_highQuality, "field 'ivHighQuality'", ImageView.class);
    target.llCommunications = Utils.findRequiredViewAsType(source, R.id.ll_communications, "field 'llCommunications'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleCenterToolbar.class);
    view = Utils.findRequiredView(source, R.id.ll_question, "field 'llQuestion' and method 'onClick'");
    target.llQuestion = Utils.castView(view, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
    view2131296645 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStatus = null;
    target.tvNumbers = null;
    target.userFollowView = null;
    target.ivHeadImg = null;
    target.tvName = null;
    target.tvRemark = null;
    target.tvTitle = null;
    target.tvTag = null;
    target.ivHighQuality = null;
    target.llCommunications = null;
    target.toolbar = null;
    target.llQuestion = null;

    // Listeners are removed from the kept views so they no longer hold the target after unbinding.
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296645.setOnClickListener(null);
    view2131296645 = null;

    this.target = null;
  }
}
