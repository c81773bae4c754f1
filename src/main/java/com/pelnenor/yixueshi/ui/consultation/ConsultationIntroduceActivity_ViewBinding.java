/*
 * Connects the four TextView fields of ConsultationIntroduceActivity to views in the given source
 * by id, and sets them back to null on unbind. Each lookup uses findRequiredViewAsType, which
 * fails if a view is missing or has the wrong type.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenor.yixueshi.R;

public class ConsultationIntroduceActivity_ViewBinding<T extends ConsultationIntroduceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConsultationIntroduceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tvDatetime'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvPattern = Utils.findRequiredViewAsType(source, R.id.tv_pattern, "field 'tvPattern'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of this method, so a second unbind throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContent = null;
    target.tvDatetime = null;
    target.tvRequire = null;
    target.tvPattern = null;

    this.target = null;
  }
}
