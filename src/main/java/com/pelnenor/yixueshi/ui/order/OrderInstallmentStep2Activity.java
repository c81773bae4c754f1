/*
 * Second screen of a static instalment flow: a fixed toolbar title with a back arrow that
 * finishes, a stage row that opens OrderInstallmentDialogFragment, and a submit button that starts
 * OrderInstallmentStep3Activity. No data is read or passed on.
 */
package com.pelnenor.yixueshi.ui.order;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 * Second step of an instalment application: the applicant's name and ID card, and a look at the
 * instalment options. Submit goes on to step 3.
 */
@Deprecated
public class OrderInstallmentStep2Activity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_order_installment_step2;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is emptied, so only the toolbar_title text view shows a title.
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("订单详情");
    }

    @Override
    protected void initView() {
        findViewById(R.id.ll_stage).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_stage:
                // Shown through the framework fragment manager under the "fragment_stage" tag;
                // nothing is read back from the dialog.
                new OrderInstallmentDialogFragment().show(getFragmentManager(), "fragment_stage");
                break;

            case R.id.btn_submit:
                // Step 3 opens on top with no extras, and this screen stays in the back stack.
                startActivity(new Intent(getActivity(), OrderInstallmentStep3Activity.class));
                break;
        }
    }
}
