/*
 * Binds the views of the consultation detail layout onto fields of a MyConsultationDetailActivity
 * and wires its submit button to the activity's onClick. The constructor looks up every view once
 * from the given root and writes it into the target. unbind reverses each assignment, detaches the
 * click listener and drops the target, so the constructor must run first and unbind at most once.
 * The only state kept here is the target and the submit button's View, both held so unbind can
 * undo the constructor's work.
 */
package com.pelnenor.yixueshi.ui.account.consultation;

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

public class MyConsultationDetailActivity_ViewBinding<T extends MyConsultationDetailActivity> implements Unbinder {
  /**
   * Held so unbind can clear this same activity's fields; unbind sets it to null, which is how a
   * second unbind is detected.
   */
  protected T target;

  /**
   * The raw View behind btnSubmit, kept because unbind must remove the listener from it after the
   * target's field has already been nulled.
   */
  private View btnSubmitView;

  @UiThread
  public MyConsultationDetailActivity_ViewBinding(T target, View view) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from the layout or the
    // view has another type, so a renamed or removed id fails at bind time rather than later.
    target.tvStatus = Utils.findRequiredViewAsType(view, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvNumbers = Utils.findRequiredViewAsType(view, R.id.tv_numbers, "field 'tvNumbers'", TextView.class);
    target.userFollowView = Utils.findRequiredViewAsType(view, R.id.userFollowView, "field 'userFollowView'", UserFollowView.class);
    target.ivHeadImg = Utils.findRequiredViewAsType(view, R.id.iv_headImg, "field 'ivHeadImg'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(view, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llQuestion = Utils.findRequiredViewAsType(view, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
    target.tvTag = Utils.findRequiredViewAsType(view, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.ivHighQuality = Utils.findRequiredViewAsType(view, R.id.iv_highQuality, "field 'ivHighQuality'", ImageView.class);
    target.llCommunications = Utils.findRequiredViewAsType(view, R.id.ll_communications, "field 'llCommunications'", LinearLayout.class);
    target.tvExpertName = Utils.findRequiredViewAsType(view, R.id.tv_expert_name, "field 'tvExpertName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(view, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(view, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(view, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    target.tvConsultationStatus = Utils.findRequiredViewAsType(view, R.id.tv_consultation_status, "field 'tvConsultationStatus'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(view, R.id.tv_orderNo, "field 'tvOrderNo'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(view, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvCreateitme = Utils.findRequiredViewAsType(view, R.id.tv_createitme, "field 'tvCreateitme'", TextView.class);
    target.tvPaytime = Utils.findRequiredViewAsType(view, R.id.tv_paytime, "field 'tvPaytime'", TextView.class);
    target.tvEndtime = Utils.findRequiredViewAsType(view, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
    // The submit button is fetched as a plain View first so the same object can both be cast into
    // btnSubmit and receive the click listener.
    View submitView = Utils.findRequiredView(view, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(submitView, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = submitView;
    // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap on submit reaches
    // target.onClick once.
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llEndTime = Utils.findRequiredViewAsType(view, R.id.ll_endTime, "field 'llEndTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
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
    target.tvExpertName = null;
    target.tvAmount = null;
    target.tvDiscount = null;
    target.tvPayAmount = null;
    target.tvConsultationStatus = null;
    target.tvOrderNo = null;
    target.tvPayType = null;
    target.tvCreateitme = null;
    target.tvPaytime = null;
    target.tvEndtime = null;
    target.btnSubmit = null;
    target.llEndTime = null;

    // The anonymous listener captures target, so it is detached here; otherwise the button would
    // keep the activity reachable after unbind.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    this.target = null;
  }
}
