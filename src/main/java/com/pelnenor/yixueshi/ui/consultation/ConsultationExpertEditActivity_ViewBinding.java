/*
 * Fills the @BindView fields of ConsultationExpertEditActivity from a view hierarchy and clears
 * them again. The constructor finds each of the seventeen views by id under source and casts it to
 * its field's type. Unlike the other binding class, it installs no click listeners; the activity
 * registers its own in initView. unbind nulls every field and then the target, and a second call
 * throws IllegalStateException.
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
import butterknife.internal.Utils;

import com.pelnenor.yixueshi.R;

public class ConsultationExpertEditActivity_ViewBinding<T extends ConsultationExpertEditActivity> implements Unbinder {
    /**
     * Null once unbind has run; this is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public ConsultationExpertEditActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing from the
        // layout or the view has a different type.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
        target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", RelativeLayout.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", RelativeLayout.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", RelativeLayout.class);
        target.llExpert = Utils.findRequiredViewAsType(source, R.id.ll_expert, "field 'llExpert'", RelativeLayout.class);
        target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
        target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", RelativeLayout.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.tvDiscountName = Utils.findRequiredViewAsType(source, R.id.tv_discount_name, "field 'tvDiscountName'", TextView.class);
        target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'tvDiscountAmount'", TextView.class);
        target.rlDiscount = Utils.findRequiredViewAsType(source, R.id.rl_discount, "field 'rlDiscount'", RelativeLayout.class);
        target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        target.tvExpert = Utils.findRequiredViewAsType(source, R.id.tv_expert, "field 'tvExpert'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target was cleared by an earlier unbind, so this second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping every view reference lets the layout be collected even while the activity
        // object is still referenced.
        target.etTitle = null;
        target.tvCategory = null;
        target.llCategory = null;
        target.tvType = null;
        target.llType = null;
        target.tvReason = null;
        target.llContent = null;
        target.llExpert = null;
        target.tvCouponName = null;
        target.llCoupon = null;
        target.tvAmount = null;
        target.tvDiscountName = null;
        target.tvDiscountAmount = null;
        target.rlDiscount = null;
        target.tvPayAmount = null;
        target.btnSubmit = null;
        target.tvExpert = null;

        this.target = null;
    }
}
