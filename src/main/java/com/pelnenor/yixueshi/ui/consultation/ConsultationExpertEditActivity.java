/*
 * Form for publishing a consultation addressed to one expert. The user enters a title and picks a
 * category, a consultation type, rich-text content, an expert and an optional coupon; each pick
 * comes back through onActivityResult under a request code from 88 to 92. The choices live in the
 * m-fields, and updateUIByAmount recomputes the price, the discount and the amount to pay whenever
 * the expert or the coupon changes. When an Expert extra is passed in, the category comes from
 * that expert and the category and expert rows are hidden. clickSubmit validates the form and
 * posts it; a response with state set starts payment of the generated order.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualedex.component.utils.ArithmeticUtils;
import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.utils.StringUtils;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.PayController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.Discount;
import com.pelnenor.yixueshi.model.Expert;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.model.RichTextBlock;
import com.pelnenor.yixueshi.model.responsebean.OrderGenerateResponse;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.widget.richeditor.RichEditorContent;

import java.util.List;

public class ConsultationExpertEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.ll_category)
    RelativeLayout llCategory;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_type)
    RelativeLayout llType;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.ll_content)
    RelativeLayout llContent;
    @BindView(R.id.ll_expert)
    RelativeLayout llExpert;
    @BindView(R.id.tv_coupon_name)
    TextView tvCouponName;
    @BindView(R.id.ll_coupon)
    RelativeLayout llCoupon;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_discount_name)
    TextView tvDiscountName;
    @BindView(R.id.tv_discount_amount)
    TextView tvDiscountAmount;
    @BindView(R.id.rl_discount)
    RelativeLayout rlDiscount;
    @BindView(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_expert)
    TextView tvExpert;

    /**
     * Chosen category, taken from the preset expert or from request 88; content and expert cannot
     * be picked while it is null.
     */
    private Category mCategory;
    /**
     * Content blocks returned by the rich-text editor under request 90; submit refuses while this
     * is null.
     */
    private List<RichTextBlock> mRichTextBlockList;
    /**
     * Editor state handed back to the editor when it is opened again; null on the first open.
     */
    private RichEditorContent mRichEditorContent;
    /**
     * Consultation type from request 89; its id is sent with the publish request.
     */
    private KeyValue mKeyValue;
    /**
     * Target expert: its price drives the amounts, and its user number is sent with the publish
     * request and the coupon lookup.
     */
    private Expert mExpert;
    /**
     * 当前使用优惠券信息
     */
    private Discount mDiscount;

    @Override
    protected void initData() {
        // Null when the screen opens without a preset expert, which leaves every choice to the
        // user.
        mExpert = getIntent().getParcelableExtra("clazz");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("咨询", R.mipmap.ic_nav_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        // Fills the @BindView fields through ConsultationExpertEditActivity_ViewBinding; this must
        // come before any view field below is used.
        ButterKnife.bind(this);

        if (mExpert != null) {
            // Copies the preset expert's category into a new Category; getCategoryInfo must be
            // non-null whenever an expert is passed in, or this throws.
            mCategory = new Category();
            mCategory.setId(mExpert.getCategoryInfo().getId());
            mCategory.setName(mExpert.getCategoryInfo().getName());
            mCategory.setPid(mExpert.getCategoryInfo().getPid());
            mCategory.setPname(mExpert.getCategoryInfo().getPname());

            // The preset expert fixes both category and expert, so the rows for choosing them are
            // hidden.
            llCategory.setVisibility(View.GONE);
            llExpert.setVisibility(View.GONE);
        }
        // With a preset expert this shows the price at once; otherwise it shows the placeholder
        // text.
        updateUIByAmount();

        // These listeners replace nothing set by the binding class, which installs none; every one
        // of them goes through onClick below.
        findViewById(R.id.ll_category).setOnClickListener(this);
        findViewById(R.id.ll_type).setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);
        findViewById(R.id.ll_expert).setOnClickListener(this);
        findViewById(R.id.ll_coupon).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                clickSubmit();
                break;
            case R.id.ll_category:
                // Request codes 88 category, 89 type, 90 content, 91 expert and 92 coupon must
                // match the branches in onActivityResult.
                AppController.startCategoryActivity(getActivity(), PelnenorConstants.SELECT_CATEGORY_SINGLE, 88);
                break;
            case R.id.ll_type:
                AppController.startConsultationTypeActivity(getActivity(), 89);
                break;
            case R.id.ll_content:
                // The content and expert rows both need a category first, and they show the same
                // toast without one.
                if (mCategory == null) {
                    showToast("请选择咨询专业");
                } else {
                    AppController.startEditRichTextActivity(getActivity(), mRichEditorContent, 90);
                }
                break;
            case R.id.ll_expert:
                if (mCategory == null) {
                    showToast("请选择咨询专业");
                } else {
                    Intent intent = new Intent(getActivity(), ConsultationExpertSelectActivity.class);
                    intent.putExtra("clazz", mCategory);
                    startActivityForResult(intent, 91);
                }
                break;
            case R.id.ll_coupon:
                if (mExpert == null) {
                    showToast("请选择咨询专家");
                } else {
                    // Passes the current coupon's id, or an empty string when no coupon is chosen.
                    if (mDiscount != null) {
                        AppController.startConsultCouponUseActivity(getActivity(), mExpert.getUserNo(), mDiscount.getDiscountId(), 92);
                    } else {
                        AppController.startConsultCouponUseActivity(getActivity(), mExpert.getUserNo(), "", 92);
                    }
                }
                break;
        }
    }

    private void clickSubmit() {
        // Checks stop at the first missing item and show one toast for it, in the order title,
        // category, type, expert, content, login.
        String title = etTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入咨询标题");
        } else if (mCategory == null) {
            showToast("请选择咨询专业");
        } else if (mKeyValue == null) {
            showToast("请选择咨询类型");
        } else if (mExpert == null) {
            showToast("请选择咨询专家");
        } else if (mRichTextBlockList == null) {
            showToast("请填写咨询内容");
        } else if (!PelnenorAccountManager.getImpl().isLogin()) {
            AppController.startLoginActivity(getActivity());
        } else {
            // With no coupon chosen, null is sent as the discount id.
            String userDiscountId = (mDiscount != null) ? mDiscount.getActivityId() : null;

            httpRequestPublish(title, userDiscountId);
        }
    }

    private void updateUIByCategory() {
        // Label rules: no category gives "全部分类", an empty parent name gives the name alone, and
        // otherwise parent "A" with child "B" gives "A/B".
        if (mCategory == null) {
            tvCategory.setText("全部分类");
        } else if (TextUtils.isEmpty(mCategory.getPname())) {
            tvCategory.setText(mCategory.getName());
        } else {
            tvCategory.setText(mCategory.getPname() + "/" + mCategory.getName());
        }
    }

    /**
     * Prices come from mExpert.getAnswerPrice. A "DISCOUNT" coupon is read on a ten-point scale,
     * so price 100 with discount 8 takes off 100 - 100 × 0.8 = 20 and pays 80. Any other coupon
     * type takes off its value as a fixed amount.
     */
    private void updateUIByAmount() {
        if (mExpert != null) {
            double amount = mExpert.getAnswerPrice();
            double discountAmount = 0;
            if (mDiscount != null) {
                tvCouponName.setText(mDiscount.getName());

                if (TextUtils.equals(mDiscount.getActivityDiscountType(), "DISCOUNT")) {
                    discountAmount = amount - ArithmeticUtils.mul(amount, mDiscount.getDiscount() / 10d);
                } else {
                    discountAmount = mDiscount.getDiscount();
                }
                tvDiscountAmount.setText("-" + FormatUtils.formatMoneyMinUnit(discountAmount));
            } else {
                tvCouponName.setText("");
                tvDiscountAmount.setText("--");
            }

            // The ArithmeticUtils helpers compute sub and mul in place of the plain double
            // operators.
            double payAmount = ArithmeticUtils.sub(amount, discountAmount);
            // A fixed coupon larger than the price would go negative; for example price 50 with
            // coupon 60 gives -10, which is clamped to 0.
            if (payAmount < 0) {
                payAmount = 0d;
            }
            tvAmount.setText(FormatUtils.formatMoneyMinUnit(amount));
            tvPayAmount.setText(FormatUtils.formatMoneyMinUnit(payAmount));
        } else {
            // Without an expert there is no price, so all three amounts show placeholders.
            tvAmount.setText("请选择导师后生成");
            tvDiscountAmount.setText("--");
            tvPayAmount.setText("--");
        }
    }

    /**
     * 定向问诊发布
     */
    private void httpRequestPublish(String title, String userDiscountId) {
        // mKeyValue and mExpert are dereferenced without checks; only clickSubmit calls this, and
        // it has already rejected null values for both.
        IHttpConsultation.PublishConsultationTask task = new IHttpConsultation.PublishConsultationTask(title, mCategory, mRichTextBlockList, userDiscountId, mKeyValue.getId(), mExpert.getUserNo());
        task.setCallback(new HttpResponseHandler<OrderGenerateResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog is shown on start and dismissed in onFinish, so it clears on
                // both success and failure.
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int code, String error) {
                showToast(error);
            }

            @Override
            public void onSuccess(OrderGenerateResponse response) {
                // When state is true, the generated order is paid through PayController with order
                // type 3, using the order number and the money parsed from its string.
                if (response.isState()) {
                    PayController controller = new PayController(getActivity());
                    controller.setOrderType(3);
                    controller.setPayCallback(new PayController.PayCallback() {
                        @Override
                        public void onPaySuccess() {
                            // After a successful payment the success screen opens and this form
                            // closes; a failed payment only shows a toast and leaves the form open
                            // for another try.
                            showToast("发布成功");
                            startActivity(ConsultationExpertSuccessActivity.class);
                            finish();
                        }

                        @Override
                        public void onPayFail(String orderId, String msg) {
                            showToast(msg);
                        }
                    });
                    controller.pay(getActivity(), response.getOrderNumber(), StringUtils.parseDouble(response.getOrderMoney()));
                } else {
                    // When state is false, no payment is started and the user goes straight home.
                    showToast("发布成功");
                    AppController.backHome(getActivity());
                }
            }
        });
        task.sendPostDataJson(TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each branch acts only on RESULT_OK, so a cancelled picker keeps the current choice and
        // never reads a null intent.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 88 && resultCode == RESULT_OK) {
            mCategory = intent.getParcelableExtra("category");
            updateUIByCategory();
            // A new category needs a new expert, and the coupon was chosen for the old one.
            mExpert = null;
            mDiscount = null;
            tvExpert.setText("");
            tvCouponName.setText("");
            updateUIByAmount();
        } else if (requestCode == 89 && resultCode == RESULT_OK) {
            mKeyValue = intent.getParcelableExtra("clazz");
            // The type row shows the chosen KeyValue's name.
            tvType.setText(mKeyValue.getName());
        } else if (requestCode == 90 && resultCode == RESULT_OK) {
            mRichTextBlockList = intent.getParcelableArrayListExtra("txt");
            // The editor returns both the blocks to submit and its own state, stored for the next
            // time the editor opens.
            mRichEditorContent = intent.getParcelableExtra("clazz");
        } else if (requestCode == 91 && resultCode == RESULT_OK) {
            mExpert = intent.getParcelableExtra("clazz");
            // The expert's name is shown and the amounts are recomputed from the new price; the
            // current coupon is kept.
            tvExpert.setText(mExpert.getName());
            updateUIByAmount();
        } else if (requestCode == 92 && resultCode == RESULT_OK) {
            Discount discount = intent.getParcelableExtra("discount");
            // Tapping the coupon already in use clears it, and any other coupon replaces it. For
            // example, with coupon A in use, picking A leaves none and picking B selects B.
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
        // The layout must contain every id that the binding class looks up.
        return R.layout.activity_consultation_expert_edit;
    }

}
