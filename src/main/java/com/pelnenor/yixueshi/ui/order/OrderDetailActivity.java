/*
 * Shows one order's details, loaded from the server by the order number passed in the "id" extra,
 * and routes the bottom buttons to paying, cancelling, showing a verification code or opening
 * after-sales. Setup runs through initData (reads the number), initActionBar, initView (binds
 * views and click listeners) and initLoad, which sends the first detail request. Each successful
 * detail request replaces mOrder and calls updateUI. updateUI fills every text field, then sets
 * visibility and button labels from the order state and, for paid orders, the use state. Clicks
 * read mOrder, so they do nothing until a load succeeds; a successful cancel or a matching
 * broadcast reloads through the same path.
 */
package com.pelnenor.yixueshi.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.ContextUtils;
import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.utils.StringUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.PayController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpOrder;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Order;
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;
import com.pelnenor.yixueshi.ui.dialog.DialogUtils;
import com.pelnenor.yixueshi.ui.dialog.NavigationMapDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one order fetched by its order number and offers only the actions that fit its order state
 * and, once paid, its use state. It reloads itself when the "com.pelnenor.stage_order" broadcast
 * arrives.
 */
public class OrderDetailActivity extends BaseReceiverActivity implements View.OnClickListener {

    /**
     * Last order returned by the detail request; null until the first success, and every click
     * branch depends on it.
     */
    private Order mOrder;
    /**
     * Key for the detail and close requests; it comes from the "id" intent extra and is saved and
     * restored under the same key.
     */
    private String mOrderNumber;

    private TextView tv_order_status;//订单状态
    /**
     * Although typed as TextView, clicking it closes the order through httpRequestClose; updateUI
     * shows it only while the order waits for payment.
     */
    private TextView btn_order_agreement;//取消订单

    //预约学校、科目信息
    private TextView tv_order_amount;
    private TextView tv_course;
    private TextView tv_subject;

    //课程信息
    private ImageView iv_img;
    private TextView tv_course_name;
    private TextView tv_org_name;//教育机构名称
    private TextView tv_org_phone;//教育机构电话
    private TextView btn_org_phone;
    private TextView tv_org_address;//教育机构地址
    private TextView btn_org_address;
    private TextView tv_course_amount;//课程费用

    private TextView tv_pay_status;//支付状态
    /**
     * Row containers that updateUI hides or shows as a whole, so their inner text views are filled
     * even while the row is not visible.
     */
    private View ll_paytype;
    private View ll_paytime;
    private View ll_usetime;
    private TextView tv_pay_type;//支付方式
    private TextView tv_paytime;//支付时间
    private TextView tv_usetime;//使用时间

    private TextView tv_username;//用户
    private TextView tv_userphone;//用户电话
    private TextView tv_orderNo;//订单
    private TextView tv_createitme;//下单时间
    private View ll_org_info;
    /**
     * Opens instalment selection for this order; every state updateUI handles sets it to GONE.
     */
    private Button btn_stage;//分期支付
    /**
     * Single action button whose label and click behaviour both follow the order state, so its
     * text in updateUI and its branch in onClick have to change together.
     */
    private Button btn_submit;

    @Override
    protected List<String> broadcastFilter() {
        List<String> filter = new ArrayList<>();
        filter.add("com.pelnenor.stage_order");
        return filter;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stage_order":
                // Reloads the whole order, so a change made elsewhere replaces mOrder and redraws
                // the screen.
                httpRequest();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Keeps the order number across recreation under the same "id" key that initData reads
        // from the intent.
        outState.putString("id", mOrderNumber);
    }

    @Override
    public void onRestoreInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onRestoreInstanceState(outState, outPersistentState);
        // Restores the number so later reloads and close requests target the same order.
        mOrderNumber = outState.getString("id");
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initData() {
        // A missing extra leaves mOrderNumber null, and that null is passed as-is to the detail
        // request.
        mOrderNumber = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The inflated menu supplies the nav_service item checked below; returning false leaves
        // the click unconsumed.
        toolbar.inflateMenu(R.menu.service);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.nav_service) {
                    AppController.startContactService(getActivity());
                }
                return false;
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("订单详情");
    }

    @Override
    protected void initView() {
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        btn_order_agreement = (TextView) findViewById(R.id.btn_order_agreement);

        tv_order_amount = (TextView) findViewById(R.id.tv_order_amount);
        tv_course = (TextView) findViewById(R.id.tv_course);
        tv_subject = (TextView) findViewById(R.id.tv_subject);

        iv_img = (ImageView) findViewById(R.id.iv_img);

        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_org_name = (TextView) findViewById(R.id.tv_org_name);

        tv_org_phone = (TextView) findViewById(R.id.tv_org_phone);
        tv_org_address = (TextView) findViewById(R.id.tv_org_address);
        btn_org_phone = (TextView) findViewById(R.id.btn_org_phone);
        btn_org_address = (TextView) findViewById(R.id.btn_org_address);

        tv_course_amount = (TextView) findViewById(R.id.tv_course_amount);

        tv_pay_status = (TextView) findViewById(R.id.tv_pay_status);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_userphone = (TextView) findViewById(R.id.tv_userphone);
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_createitme = (TextView) findViewById(R.id.tv_createitme);
        tv_paytime = (TextView) findViewById(R.id.tv_paytime);
        tv_usetime = (TextView) findViewById(R.id.tv_usetime);

        ll_org_info = findViewById(R.id.ll_org_info);
        ll_paytype = findViewById(R.id.ll_paytype);
        ll_paytime = findViewById(R.id.ll_paytime);
        ll_usetime = findViewById(R.id.ll_usetime);

        btn_stage = (Button) findViewById(R.id.btn_stage);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // These five controls share this activity's onClick, which dispatches on view id.
        btn_order_agreement.setOnClickListener(this);
        btn_stage.setOnClickListener(this);
        btn_org_phone.setOnClickListener(this);
        btn_org_address.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        // First detail load; updateUI needs the views bound in initView by the time the response
        // arrives.
        httpRequest();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks until a detail request has succeeded, since every branch below reads
        // mOrder.
        if (mOrder == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.btn_order_agreement:
                // Closes the order on the server; httpRequestClose reports the result and reloads
                // the order.
                httpRequestClose();
                break;

            case R.id.btn_stage:
                // Passes the course id and order number so the selection screen works on this
                // order.
                AppController.startCourseStageSelectActivity(getActivity(), mOrder.getCourseId(), mOrder.getOrderNumber(), false);
                break;

            case R.id.btn_submit:
                // Branches on the same state strings as updateUI, so the action matches the label
                // shown; states not listed do nothing.
                switch (mOrder.getOrderState()) {
                    case "WAITING_PAY"://待支付
                        // A new controller is made on each click; the callback sends the order
                        // broadcast on success and on failure alike, so listeners of that
                        // broadcast refresh whatever the outcome.
                        PayController payController = new PayController(getActivity());
                        payController.setPayCallback(new PayController.PayCallback() {
                            @Override
                            public void onPaySuccess() {
                                AppController.sendOrderBroadcast(getActivity());
                            }

                            @Override
                            public void onPayFail(String orderNo, String errMsg) {
                                AppController.sendOrderBroadcast(getActivity());
                            }
                        });
                        // The amount is the order's money string converted by
                        // StringUtils.parseDouble.
                        payController.pay(getActivity(), mOrder.getOrderNumber(), StringUtils.parseDouble(mOrder.getOrderMoney()));
                        break;

                    case "PAY_SUCCESS"://已支付
                        // Unused and waiting-to-use orders both fetch the code to show at the
                        // venue, while used orders go to after-sales.
                        switch (mOrder.getUseState()) {
                            case "NONE"://未使用
                                httpVerifyCode();
                                break;
                            case "WAITING_USE"://待使用
                                httpVerifyCode();
                                break;
                            case "ALREADY_USE"://已使用
                                Intent intent = new Intent(getActivity(), AfterServiceActivity.class);
                                // The after-sales screen receives the order number under the "txt"
                                // key.
                                intent.putExtra("txt", mOrder.getOrderNumber());
                                startActivity(intent);
                                break;
                        }
                        break;

                    // Failed and closed orders do nothing here, which matches updateUI hiding the
                    // button in those states.
                    case "PAY_FAILE"://支付失败
                        break;

                    case "CLOSED"://支付关闭
                        break;
                }
                break;

            case R.id.btn_org_phone:
                // Hands the organisation's phone number to ContextUtils to open the dialer.
                ContextUtils.callSystemActionDial(getActivity(), mOrder.getOrgPhone());
                break;

            case R.id.btn_org_address:
                // Builds an Address from the organisation's address and coordinates for
                // NavigationMapDialog.
                Address address = new Address();
                address.setAddress(mOrder.getOrgAddress());
                address.setLongitude(mOrder.getLongitude());
                address.setLatitude(mOrder.getLatitude());
                NavigationMapDialog dialog = new NavigationMapDialog(getActivity());
                dialog.setAddress(address);
                dialog.show();
                break;
        }
    }

    /**
     * Fetches the order by mOrderNumber, with the progress dialog shown from start to finish. A
     * failure only shows the server message and keeps the previous mOrder; a success replaces
     * mOrder and redraws.
     */
    private void httpRequest() {
        IHttpOrder.GetOrderDetail get = new IHttpOrder.GetOrderDetail(mOrderNumber);
        get.setCallback(new HttpResponseHandler<Order>() {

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
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(Order response) {
                mOrder = response;
                updateUI();
            }
        });
        get.sendPost(this);
    }

    /**
     * Asks the server to close the order. A true result shows a toast, sends the order broadcast
     * and reloads; false or a failure only shows a toast and leaves the screen unchanged.
     */
    private void httpRequestClose() {
        IHttpOrder.OrderClose close = new IHttpOrder.OrderClose(mOrderNumber);
        close.setCallback(new HttpResponseHandler<Boolean>() {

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
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(Boolean response) {
                if (response) {
                    showToast("订单取消成功");
                    AppController.sendOrderBroadcast(getActivity());
                    httpRequest();
                } else {
                    showToast("请求失败");
                }
            }
        });
        close.sendPost(this);
    }

    /**
     * Fills every field from mOrder first, then sets visibility and labels by order state. Each
     * branch touches only the views it names, so other views keep the state left by the layout or
     * an earlier call; for example, ll_org_info is only ever made visible here.
     */
    private void updateUI() {

        // The top summary puts the organisation name in tv_course and the course name in
        // tv_subject.
        tv_course.setText(mOrder.getOrgName());
        tv_subject.setText(mOrder.getCourseName());
        tv_order_amount.setText(FormatUtils.formatMoneyMinUnit(mOrder.getOrderMoney()));

        ImageLoader.load(this, iv_img, mOrder.getCover());
        tv_course_name.setText(mOrder.getCourseName());
        tv_course_amount.setText(FormatUtils.formatMoneyMinUnit(mOrder.getTuition()));

        tv_org_name.setText(mOrder.getOrgName());
        tv_org_phone.setText(mOrder.getOrgPhone());
        tv_org_address.setText(mOrder.getOrgAddress());

        tv_username.setText(mOrder.getRealName());
        tv_userphone.setText(mOrder.getPhone());
        tv_orderNo.setText(mOrder.getOrderNumber());
        // Any payment type other than "STAGE", null included, is shown as full payment, because
        // TextUtils.equals accepts null.
        if (TextUtils.equals(mOrder.getPaymentType(), "STAGE")) {
            tv_pay_type.setText("分期支付");
        } else {
            tv_pay_type.setText("全款支付");
        }
        tv_createitme.setText(mOrder.getOrderTime());
        tv_paytime.setText(mOrder.getPayTime());
        tv_usetime.setText(mOrder.getUseTime());

        // An order state outside the four cases leaves the status text and buttons as they were.
        switch (mOrder.getOrderState()) {
            case "WAITING_PAY"://待支付
                tv_order_status.setText("未支付");
                tv_pay_status.setText("未支付");

                ll_paytype.setVisibility(View.GONE);
                ll_usetime.setVisibility(View.GONE);
                ll_paytime.setVisibility(View.GONE);

                btn_order_agreement.setVisibility(View.VISIBLE);
                btn_stage.setVisibility(View.GONE);
                // btn_stage is hidden just above, so this label only shows if its visibility is
                // changed.
                btn_stage.setText("分期支付");
                btn_submit.setText("确定并支付");
                break;

            case "PAY_SUCCESS"://已支付
                // Paid orders show the organisation block and the payment rows; the use-time row
                // appears only once the order is used.
                ll_org_info.setVisibility(View.VISIBLE);
                ll_paytype.setVisibility(View.VISIBLE);
                ll_paytime.setVisibility(View.VISIBLE);
                tv_pay_status.setText("支付完成");

                btn_order_agreement.setVisibility(View.GONE);
                btn_stage.setVisibility(View.GONE);

                // A use state other than the three listed leaves the submit label and status text
                // unchanged.
                switch (mOrder.getUseState()) {
                    case "NONE"://未使用
                        tv_order_status.setText("支付完成");
                        ll_usetime.setVisibility(View.GONE);
                        btn_submit.setText("到店使用");
                        break;
                    case "WAITING_USE"://待使用
                        tv_order_status.setText("支付完成");
                        ll_usetime.setVisibility(View.GONE);
                        btn_submit.setText("到店使用");
                        break;
                    case "ALREADY_USE"://已使用
                        tv_order_status.setText("已使用");
                        ll_usetime.setVisibility(View.VISIBLE);
                        btn_submit.setText("售后服务");
                        // No branch resets the background or text colour, so this style stays on
                        // the button through later updateUI calls on the same screen.
                        btn_submit.setBackgroundResource(R.drawable.bg_corner_white_border_red);
                        btn_submit.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                        break;
                }
                break;

            case "PAY_FAILE"://支付失败
                tv_order_status.setText("支付失败");
                tv_pay_status.setText("支付失败");

                ll_paytype.setVisibility(View.GONE);
                ll_usetime.setVisibility(View.GONE);
                ll_paytime.setVisibility(View.GONE);

                btn_order_agreement.setVisibility(View.GONE);
                btn_stage.setVisibility(View.GONE);
                // The button is hidden, so the label set next does not show in this state.
                btn_submit.setVisibility(View.GONE);
                btn_submit.setText("查看审核情况");
                break;

            case "CLOSED"://支付关闭
                tv_order_status.setText("支付关闭");
                tv_pay_status.setText("支付关闭");

                ll_paytype.setVisibility(View.GONE);
                ll_usetime.setVisibility(View.GONE);
                ll_paytime.setVisibility(View.GONE);

                btn_order_agreement.setVisibility(View.GONE);
                btn_stage.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                btn_submit.setText("查看失败原因");
                break;
        }
    }

    /**
     * Requests a verification code for the loaded order and shows the returned string in a simple
     * OK dialog, together with the use_verify text resource.
     */
    private void httpVerifyCode() {
        // Uses mOrder's number rather than mOrderNumber; onClick has already checked that mOrder
        // is not null.
        IHttpOrder.VerificationCode code = new IHttpOrder.VerificationCode(mOrder.getOrderNumber());
        code.setCallback(new HttpResponseHandler<String>() {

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
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String response) {
                DialogUtils.createSimpleOkDialog(getActivity(), "确定", null, "验证码", response,
                        getString(R.string.use_verify)).show();
            }
        });
        code.sendPost(this);
    }
}
