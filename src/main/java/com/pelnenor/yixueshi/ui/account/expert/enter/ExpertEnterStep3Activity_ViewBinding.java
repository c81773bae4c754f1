/*
 * Connects the Step3 activity to its layout. Each annotated field is looked up in the source view,
 * and the five clickable views get a debouncing listener that forwards to target.onClick. Those
 * clickable views are also kept in fields, so unbind can later detach their listeners and clear
 * the target's view fields; unbind may be called only once.
 */
package com.pelnenor.yixueshi.ui.account.expert.enter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenor.yixueshi.R;

public class ExpertEnterStep3Activity_ViewBinding<T extends ExpertEnterStep3Activity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the other four view fields below do
   * the same for their views.
   */
  private View view2131296559;

  private View view2131296558;

  private View view2131296817;

  private View view2131296830;

  private View view2131296385;

  @UiThread
  public ExpertEnterStep3Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout, naming the field in the
    // message.
    target.rlIdcard = Utils.findRequiredViewAsType(source, R.id.rl_idcard, "field 'rlIdcard'", RelativeLayout.class);
    // Views with a click handler are looked up once and then cast, so the same instance gets the
    // listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.iv_idcardz, "field 'ivIdcardz' and method 'onClick'");
    target.ivIdcardz = Utils.castView(view, R.id.iv_idcardz, "field 'ivIdcardz'", ImageView.class);
    view2131296559 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // pickers or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_idcardf, "field 'ivIdcardf' and method 'onClick'");
    target.ivIdcardf = Utils.castView(view, R.id.iv_idcardf, "field 'ivIdcardf'", ImageView.class);
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call.
    target.tvDiploma = Utils.findRequiredViewAsType(source, R.id.tv_diploma, "field 'tvDiploma'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_diploma, "field 'rlDiploma' and method 'onClick'");
    target.rlDiploma = Utils.castView(view, R.id.rl_diploma, "field 'rlDiploma'", RelativeLayout.class);
    view2131296817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLicense = Utils.findRequiredViewAsType(source, R.id.tv_license, "field 'tvLicense'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_license, "field 'rlLicense' and method 'onClick'");
    target.rlLicense = Utils.castView(view, R.id.rl_license, "field 'rlLicense'", RelativeLayout.class);
    view2131296830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131296385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDepositAmount = Utils.findRequiredViewAsType(source, R.id.tv_depositAmount, "field 'tvDepositAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlIdcard = null;
    target.ivIdcardz = null;
    target.ivIdcardf = null;
    target.tvDiploma = null;
    target.rlDiploma = null;
    target.tvLicense = null;
    target.rlLicense = null;
    target.btnSubmit = null;
    target.tvDepositAmount = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    view2131296559.setOnClickListener(null);
    view2131296559 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131296817.setOnClickListener(null);
    view2131296817 = null;
    view2131296830.setOnClickListener(null);
    view2131296830 = null;
    view2131296385.setOnClickListener(null);
    view2131296385 = null;

    // Marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
