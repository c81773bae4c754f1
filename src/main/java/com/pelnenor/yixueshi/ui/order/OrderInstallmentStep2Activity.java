package com.pelnenor.yixueshi.ui.order;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualedex.component.utils.IDCardUtil;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 * Second step of an instalment application: the applicant's name and ID card, and a look at the
 * instalment options. Submit goes on to step 3.
 */
@Deprecated
public class OrderInstallmentStep2Activity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private EditText et_cardNo;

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
        et_name = (EditText) findViewById(R.id.et_name);
        et_cardNo = (EditText) findViewById(R.id.et_cardNo);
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
                new OrderInstallmentDialogFragment().show(getFragmentManager(), "fragment_stage");
                break;

            case R.id.btn_submit:
                // Same order of checks as the purchase form: name, ID card present, ID card valid.
                String cardNo = et_cardNo.getText().toString();
                if (TextUtils.isEmpty(et_name.getText())) {
                    showToast("请输入真实姓名");
                } else if (TextUtils.isEmpty(cardNo)) {
                    showToast("请输入身份证号");
                } else if (!IDCardUtil.idCardValidate(cardNo)) {
                    showToast("身份证号不正确");
                } else {
                    startActivity(new Intent(getActivity(), OrderInstallmentStep3Activity.class));
                }
                break;
        }
    }
}
