/*
 * Binds the expert profile screen's views to an ExpertProfileActivity instance and wires its five
 * clickable rows to that activity's single onClick handler. The constructor looks up each required
 * view by id, stores it in the target's field, and keeps a private reference to every clickable
 * row. unbind later uses those references to detach the listeners, after the target's fields have
 * been set to null. The constructor must run before unbind, and unbind works only once.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenor.yixueshi.R;

public class ExpertProfileActivity_ViewBinding<T extends ExpertProfileActivity> implements Unbinder {
  /**
   * Activity whose view fields are filled in; set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Each rl*View field holds the same row view that went into the target, so unbind can still
   * remove its listener after the target fields have been nulled.
   */
  private View rlSchoolView;

  private View rlEducationView;

  private View rlProfessionView;

  private View rlCategoryView;

  private View rlTypeView;

  @UiThread
  public ExpertProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable row: it is fetched once as a plain View, then both cast into the
    // target field and given a listener.
    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_school, "field 'rlSchool' and method 'onClick'");
    // The two school and education rows are cast to LinearLayout, while category and type below
    // are cast to RelativeLayout, so the layout must use exactly those classes.
    target.rlSchool = Utils.castView(view, R.id.rl_school, "field 'rlSchool'", LinearLayout.class);
    rlSchoolView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before its re-enable has
    // been posted to the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five rows call the same target.onClick, so the activity must tell them apart by view
        // id.
        target.onClick(p0);
      }
    });
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_education, "field 'rlEducation' and method 'onClick'");
    target.rlEducation = Utils.castView(view, R.id.rl_education, "field 'rlEducation'", LinearLayout.class);
    rlEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_profession, "field 'rlProfession' and method 'onClick'");
    target.rlProfession = Utils.castView(view, R.id.rl_profession, "field 'rlProfession'", LinearLayout.class);
    rlProfessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_category, "field 'rlCategory' and method 'onClick'");
    target.rlCategory = Utils.castView(view, R.id.rl_category, "field 'rlCategory'", RelativeLayout.class);
    rlCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_type, "field 'rlType' and method 'onClick'");
    target.rlType = Utils.castView(view, R.id.rl_type, "field 'rlType'", RelativeLayout.class);
    rlTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every target field, removes the five row listeners and drops the target; a second call
   * throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvIdcard = null;
    target.tvSchool = null;
    target.rlSchool = null;
    target.tvEducation = null;
    target.rlEducation = null;
    target.tvProfession = null;
    target.rlProfession = null;
    target.tvCategory = null;
    target.rlCategory = null;
    target.tvType = null;
    target.rlType = null;

    // Listeners are removed through the saved row views because the matching target fields were
    // nulled just above.
    rlSchoolView.setOnClickListener(null);
    rlSchoolView = null;
    rlEducationView.setOnClickListener(null);
    rlEducationView = null;
    rlProfessionView.setOnClickListener(null);
    rlProfessionView = null;
    rlCategoryView.setOnClickListener(null);
    rlCategoryView = null;
    rlTypeView.setOnClickListener(null);
    rlTypeView = null;

    // Cleared last, so the null check at the top rejects any later unbind call.
    this.target = null;
  }
}
