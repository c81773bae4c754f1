/*
 * Binds ExpertProfileIntroduceActivity's four TextViews and four LinearLayout rows and routes
 * clicks on all four rows to the activity's single onClick. The constructor finds each required
 * view by id and assigns it to the target, and it also keeps the row views in private fields.
 * unbind nulls the target's fields, then removes the listeners through the saved rows and drops
 * the target. It can run only once after construction.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenor.yixueshi.R;

public class ExpertProfileIntroduceActivity_ViewBinding<T extends ExpertProfileIntroduceActivity> implements Unbinder {
  /**
   * Activity receiving the bindings; null after unbind, which makes a second unbind throw.
   */
  protected T target;

  /**
   * The saved rows let unbind detach listeners even though the matching target fields are already
   * null by then.
   */
  private View rlIntroduceView;

  private View rlHonorView;

  private View rlContributionView;

  private View rlOtherView;

  @UiThread
  public ExpertProfileIntroduceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Holds each row while it is cast into the target and given a listener, so both refer to one
    // object.
    View view;
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    // Fails with the quoted description if rl_introduce is missing, and the cast on the next line
    // fails if that view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.rl_introduce, "field 'rlIntroduce' and method 'onClick'");
    target.rlIntroduce = Utils.castView(view, R.id.rl_introduce, "field 'rlIntroduce'", LinearLayout.class);
    rlIntroduceView = view;
    // The debouncing listener ignores a quick second click until its re-enable runs on the main
    // thread, which stops double taps from opening the editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four rows call the one onClick, which first checks that the introduction has loaded
        // and then picks the editor by view id.
        target.onClick(p0);
      }
    });
    target.tvHonor = Utils.findRequiredViewAsType(source, R.id.tv_honor, "field 'tvHonor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_honor, "field 'rlHonor' and method 'onClick'");
    target.rlHonor = Utils.castView(view, R.id.rl_honor, "field 'rlHonor'", LinearLayout.class);
    rlHonorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvContribution = Utils.findRequiredViewAsType(source, R.id.tv_contribution, "field 'tvContribution'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_contribution, "field 'rlContribution' and method 'onClick'");
    target.rlContribution = Utils.castView(view, R.id.rl_contribution, "field 'rlContribution'", LinearLayout.class);
    rlContributionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_other, "field 'rlOther' and method 'onClick'");
    target.rlOther = Utils.castView(view, R.id.rl_other, "field 'rlOther'", LinearLayout.class);
    rlOtherView = view;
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
    // Guard against a double unbind: target is null only after an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIntroduce = null;
    target.rlIntroduce = null;
    target.tvHonor = null;
    target.rlHonor = null;
    target.tvContribution = null;
    target.rlContribution = null;
    target.tvOther = null;
    target.rlOther = null;

    // Listeners are cleared so the rows no longer hold references to the activity.
    rlIntroduceView.setOnClickListener(null);
    rlIntroduceView = null;
    rlHonorView.setOnClickListener(null);
    rlHonorView = null;
    rlContributionView.setOnClickListener(null);
    rlContributionView = null;
    rlOtherView.setOnClickListener(null);
    rlOtherView = null;

    // Cleared last, after all fields and listeners have been released.
    this.target = null;
  }
}
