/*
 * Lets the user buy one course: it shows the course and organization passed in the intent,
 * collects the buyer's name, ID card number and phone, a payment mode and an optional coupon, and
 * then submits an order. The coupon is picked on a separate screen started for result.
 * onActivityResult stores or clears mDiscount, and updateUIByAmount recomputes the prices from it.
 * Submitting needs a logged-in account and valid fields, then sends an order request whose
 * response leads either to the instalment selection screen or straight into PayController for full
 * payment. mCourse and mOrganization must be set before initView runs, because it reads them
 * directly.
 */
package com.pelnenor.yixueshi.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.component.app.FrameActivityManager;
import com.qualedex.component.utils.ArithmeticUtils;
import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.utils.IDCardUtil;
import com.qualedex.component.utils.RegexUtils;
import com.qualedex.component.utils.StringUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.PayController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpOrder;
import com.pelnenor.yixueshi.model.Course;
import com.pelnenor.yixueshi.model.Discount;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.model.responsebean.OrderGenerateResponse;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;
import com.pelnenor.yixueshi.ui.organization.OrganizationHomeActivity;

/**
 * 购买课程
 */
public class CourseBuyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Course being bought, taken from the intent extra "course"; its id and price drive the order
     * and every amount shown.
     */
    private Course mCourse;

    private Organization mOrganization;
    /**
     * Payment mode sent with the order, either "WHOLE" or "STAGE"; the action sheet switches it,
     * and the order response handler branches on it.
     */
    private String mPayType;

    private TextView tv_course_name;
    private TextView tv_org_name;
    private EditText et_name;
    private EditText et_cardNo;
    private EditText et_phoneNo;
    private TextView tv_payment_type;
    private TextView tv_discount;
    private RelativeLayout rl_discount;
    /**
     * Currently chosen coupon, or null for none; only onActivityResult sets or clears it, and
     * updateUIByAmount and clickSubmit read it.
     */
    private Discount mDiscount;
    private TextView tv_discount_name;
    private TextView tv_discount_amount;
    private TextView tv_pay_amount;
    /**
     * Shows the same payable amount as tv_pay_amount, prefixed with "合计:".
     */
    private TextView tv_pay_amount2;
    private TextView tv_amount;

    private Button btn_submit;


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Keeps the course and organization across recreation; mDiscount and mPayType are not
        // written to the bundle.
        outState.putParcelable("course", mCourse);
        outState.putParcelable("org", mOrganization);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mCourse = savedInstanceState.getParcelable("course");
        mOrganization = savedInstanceState.getParcelable("org");
    }

    @Override
    protected void initData() {
        mCourse = getIntent().getParcelableExtra("course");
        mOrganization = getIntent().getParcelableExtra("org");
        // Full payment is the starting mode until the user picks another in the payment action
        // sheet.
        mPayType = "WHOLE";
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("购买", R.mipmap.ic_nav_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.service, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens contact service for any menu item; returning false leaves the click
                // unconsumed.
                AppController.startContactService(getActivity());
                return false;
            }
        });
    }


    @Override
    protected void initView() {
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_org_name = (TextView) findViewById(R.id.tv_org_name);
        et_name = (EditText) findViewById(R.id.et_name);
        et_cardNo = (EditText) findViewById(R.id.et_cardNo);
        et_phoneNo = (EditText) findViewById(R.id.et_phoneNo);
        tv_payment_type = (TextView) findViewById(R.id.tv_payment_type);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        rl_discount = (RelativeLayout) findViewById(R.id.rl_discount);
        tv_discount_name = (TextView) findViewById(R.id.tv_discount_name);
        tv_discount_amount = (TextView) findViewById(R.id.tv_discount_amount);
        tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
        tv_pay_amount2 = (TextView) findViewById(R.id.tv_pay_amount2);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        tv_course_name.setText(mCourse.getName());
        tv_org_name.setText(mOrganization.getName());
        // Fills the price rows with no coupon applied, since mDiscount has not been set yet at
        // this point.
        updateUIByAmount();

        findViewById(R.id.rl_payment_type).setOnClickListener(this);
        findViewById(R.id.rl_discount).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }


    @Override
    protected void initLoad() {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

            case R.id.btn_submit:
                // Buying needs a session; without one the user is sent to log in, and nothing here
                // resubmits afterwards.
                if (PelnenorAccountManager.getImpl().isLogin()) {
                    clickSubmit();
                } else {
                    showToast("请在登录后购买");
                    AppController.startLoginActivity(getActivity());
                }
                break;

            case R.id.rl_payment_type:
                // Each sheet item updates both the label and mPayType, so the mode shown and the
                // mode sent stay in step.
                final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.setTitle("付款方式");
                dialog.addSheetItem("分期付款", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.dismiss();
                        tv_payment_type.setText("分期付款");
                        mPayType = "STAGE";
                    }
                });
                dialog.addSheetItem("全款支付", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.dismiss();
                        tv_payment_type.setText("全款支付");
                        mPayType = "WHOLE";
                    }
                });
                dialog.show();
                break;

            case R.id.rl_discount:
                // Passes the current coupon's discount id, or an empty string when none is chosen,
                // so the coupon screen receives the current selection.
                if (mDiscount != null) {
                    AppController.startOrgCouponUseActivity(getActivity(), mOrganization.getId(), mCourse.getId(), mDiscount.getDiscountId(), REQUEST_CODE);
                } else {
                    AppController.startOrgCouponUseActivity(getActivity(), mOrganization.getId(), mCourse.getId(), "", REQUEST_CODE);
                }
                break;
        }
    }

    /**
     * Recomputes the original price, the coupon reduction and the payable amount from mCourse and
     * mDiscount, then writes them to the views; it runs once on start and after each coupon
     * change.
     */
    private void updateUIByAmount() {
        double amount = StringUtils.parseDouble(mCourse.getPrice());
        double coupon = 0.0;
        double discount = 0.0;
        if (mDiscount != null) {
            tv_discount.setText(mDiscount.getName());
            // A "DISCOUNT" coupon holds a rate in tenths: for price 200 and discount 8, the kept
            // value is 200 × 0.8 = 160, so the reduction is 40. Any other type is a fixed amount
            // subtracted as is.
            if (TextUtils.equals(mDiscount.getActivityDiscountType(), "DISCOUNT")) {
                double discountValule = ArithmeticUtils.mul(amount, (mDiscount.getDiscount() / 10.0));
                discount = amount - discountValule;
            } else {
                discount = mDiscount.getDiscount();
            }

            coupon = discount;
            tv_discount_amount.setText("-" + FormatUtils.formatMoneyMinUnit(discount));
        } else {
            tv_discount.setText("");
            tv_discount_amount.setText("--");
        }

        double payAmount = ArithmeticUtils.sub(amount, coupon);
        // A fixed coupon larger than the price would go negative (price 30 minus 50 gives -20), so
        // the payable amount is floored at 0.
        if (payAmount < 0) {
            payAmount = 0;
        }

        tv_amount.setText(FormatUtils.formatMoneyMinUnit(amount));
        tv_pay_amount.setText(FormatUtils.formatMoneyMinUnit(payAmount));
        tv_pay_amount2.setText("合计:" + FormatUtils.formatMoneyMinUnit(payAmount));
    }

    /**
     * Reads the form and checks it; only if every check passes does it post the order-generate
     * request. The first failing check shows its toast and nothing is sent.
     */
    private void clickSubmit() {
        String name = et_name.getText().toString();
        String cardNo = et_cardNo.getText().toString();
        String mobile = et_phoneNo.getText().toString();
        String payType = mPayType;
        String activityDiscountId;
        // The order carries the coupon's activity id, not the discount id used for the coupon
        // screen; null means no coupon.
        if (mDiscount != null) {
            activityDiscountId = mDiscount.getActivityId();
        } else {
            activityDiscountId = null;
        }

        if (TextUtils.isEmpty(name)) {
            showToast("请输入真实姓名");
        } else if (TextUtils.isEmpty(cardNo)) {
            showToast("请输入身份证号");
        } else if (!IDCardUtil.idCardValidate(cardNo)) {
            showToast("身份证号不正确");
        } else if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
        } else if (!RegexUtils.isMobile(mobile)) {
            showToast("请正确的手机号");
        } else {
            IHttpOrder.GetOrderGenerate task = new IHttpOrder.GetOrderGenerate(mCourse.getId(), payType, cardNo, mobile, name, activityDiscountId);
            // A progress dialog is shown in onStart and dismissed in onFinish around the request;
            // a failure only shows the server's message.
            task.setCallback(new HttpResponseHandler<OrderGenerateResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgressDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    showToast(strMsg);
                }

                @Override
                public void onSuccess(final OrderGenerateResponse response) {
                    final String orderNumber = response.getOrderNumber();
                    String courseId = response.getCourseId();
                    String payAmount = response.getPayMoney();
                    // Both branches first broadcast that an order was made, then leave this screen
                    // by different routes.
                    switch (mPayType) {
                        case "STAGE":
                            AppController.sendOrderBroadcast(getActivity());
                            // 分期付款,跳转到分期付款界面
                            FrameActivityManager.getImpl().finishTopActivity(OrganizationHomeActivity.class);
                            Activity currentFrameActivity = FrameActivityManager.getImpl().getCurrentActivity();
                            AppController.startCourseStageSelectActivity(currentFrameActivity, courseId, orderNumber, true);
                            break;

                        case "WHOLE":
                            AppController.sendOrderBroadcast(getActivity());
                            // 全款支付,跳转到支付界面
                            PayController payController = new PayController(getActivity());
                            payController.setOrderType(1);
                            // The server's payMoney, not the locally computed amount, is what is
                            // passed to pay, parsed from its string form.
                            payController.pay(getActivity(), orderNumber, StringUtils.parseDouble(payAmount));
                            // Either outcome closes this screen: success opens
                            // CourseBuySuccessActivity, and failure opens the order's detail page.
                            payController.setPayCallback(new PayController.PayCallback() {
                                @Override
                                public void onPaySuccess() {
                                    showToast("支付成功");
                                    startActivity(CourseBuySuccessActivity.class);
                                    finish();
                                }

                                @Override
                                public void onPayFail(String code, String errMsg) {
                                    showToast(errMsg);
                                    AppController.startOrderDetailActivity(getActivity(), response.getOrderNumber());
                                    finish();
                                }
                            });
                            break;
                    }
                }
            });
            task.sendPostJson(this);
        }
    }

    /**
     * Links the coupon-screen request started in onClick to its result here.
     */
    private static final int REQUEST_CODE = 92;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and results that are not RESULT_OK leave the current coupon
        // untouched.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            Discount discount = data.getParcelableExtra("discount");
            // Picking the coupon that is already selected toggles it off; picking a different one,
            // or any coupon when none is set, replaces it.
            if (mDiscount != null) {
                if (TextUtils.equals(discount.getDiscountId(), mDiscount.getDiscountId())) {
                    mDiscount = null;
                } else {
                    mDiscount = discount;
                }
            } else {
                mDiscount = discount;
            }
            updateUIByAmount();
        }
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_course_buy;
    }
}
