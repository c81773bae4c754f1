/*
 * Drives a payment for one order: it shows a payment-type picker, asks the server for payment data
 * for the chosen type, then hands that data to the Alipay SDK or to WXPayEntryActivity and reports
 * the outcome through PayCallback. The server request is picked from mOrderType when the user
 * submits, so setOrderType and setPayCallback must be called before then; results reach the caller
 * only if mPayCallback is set. The progress dialog built in pay is shared by both server requests,
 * shown when a request starts and dismissed when it finishes.
 */
package com.pelnenor.yixueshi.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.qualedex.component.utils.ToastUtils;
import com.pelnenor.yixueshi.controller.alipay.PayResult;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.http.task.IHttpOrder;
import com.pelnenor.yixueshi.model.PaymentType;
import com.pelnenor.yixueshi.model.responsebean.OrderPayResponse;
import com.pelnenor.yixueshi.ui.dialog.DialogUtils;
import com.pelnenor.yixueshi.ui.dialog.PaymentTypeDialog;
import com.pelnenor.yixueshi.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayController {

    // 课程支付
    public static final int TYPE_ORDER_COURSE = 1;
    // 充值专家保证金订单
    public static final int TYPE_ORDER_DEPOSIT = 2;
    // 咨询支付
    public static final int TYPE_ORDER_CONSULTATION = 3;

    /**
     * Message.what tag the Alipay worker thread sets so handleMessage in alipay recognizes a pay
     * result; other what values are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private Context mContext;
    private String mOrderId;
    private double mAmount;
    /**
     * Selects which server task wxpay and alipay build; starts as course payment and must be one
     * of the three TYPE_ORDER_ constants when a payment is submitted.
     */
    private int mOrderType;

    /**
     * Optional listener; every outcome branch checks it for null, so without it results go
     * unreported.
     */
    private PayCallback mPayCallback;

    /**
     * Built anew on each pay call and shown or dismissed by the request callbacks in wxpay and
     * alipay.
     */
    private Dialog mDialog;

    /**
     * Receives the final result; onPayFail gets a code, which is "0" for WeChat failure or cancel,
     * and the SDK resultStatus or an empty string for Alipay, plus a message for the user.
     */
    public interface PayCallback {

        void onPaySuccess();

        void onPayFail(String code, String message);
    }

    public PayController(Context context) {
        this.mContext = context;
        mOrderType = TYPE_ORDER_COURSE;
    }

    public void setOrderType(int orderType) {
        this.mOrderType = orderType;
    }

    public void setPayCallback(PayCallback callback) {
        this.mPayCallback = callback;
    }

    public void pay(double price) {
        this.mAmount = price;

        mDialog = DialogUtils.createProgressDialog(mContext, "", false);

        // 选择支付类型
        List<PaymentType> list = new ArrayList<>();
        list.add(new PaymentType("ALIPAY", "", "支付宝支付", ""));
        list.add(new PaymentType("WECHAT", "", "微信支付", ""));

        PaymentTypeDialog dialog = new PaymentTypeDialog(mContext);
        dialog.setAmount(price);
        dialog.setPaymentTypes(list);
        dialog.setOnPaymentSubmitListener(new PaymentTypeDialog.OnPaymentSubmitListener() {

            @Override
            public void onPaymentSubmit(PaymentType paymentType) {
                switch (paymentType.getPaytype()) {
                    case "WECHAT":
                        break;
                    case "ALIPAY":
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows a picker with Alipay and WeChat options for the given price and, once the user
     * submits, routes the order id to alipay or wxpay. Nothing is sent before the submit; the
     * activity is kept for the later SDK call and toasts.
     */
    public void pay(final Activity activity, final String orderId, double price) {
        this.mOrderId = orderId;
        this.mAmount = price;

        // Created here but not shown; the chosen request's onStart shows it and onFinish dismisses
        // it.
        mDialog = DialogUtils.createProgressDialog(mContext, "", false);

        // 选择支付类型
        List<PaymentType> list = new ArrayList<>();
        list.add(new PaymentType("ALIPAY", "", "支付宝支付", ""));
        list.add(new PaymentType("WECHAT", "", "微信支付", ""));

        PaymentTypeDialog dialog = new PaymentTypeDialog(mContext);
        dialog.setAmount(price);
        dialog.setPaymentTypes(list);
        dialog.setOnPaymentSubmitListener(new PaymentTypeDialog.OnPaymentSubmitListener() {

            @Override
            public void onPaymentSubmit(PaymentType paymentType) {
                // Chooses the SDK by the picked type's key; any key other than "WECHAT" or
                // "ALIPAY" sends no request.
                switch (paymentType.getPaytype()) {
                    case "WECHAT":
                        wxpay(activity, orderId);
                        break;
                    case "ALIPAY":
                        alipay(activity, orderId);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 微信支付
     */
    public void wxpay(final Activity activity, final String orderId) {
        // Each branch builds the request for the current order type with "WECHAT" as the channel;
        // mOrderType must be one of the three TYPE_ORDER_ constants here.
        BaseTask<OrderPayResponse> task = null;
        if (mOrderType == TYPE_ORDER_COURSE) {
            task = new IHttpOrder.PaymentOrder(orderId, "WECHAT");
        } else if (mOrderType == TYPE_ORDER_DEPOSIT) {
            task = new IHttpAccount.ExpertEnterDepositTask(orderId, "WECHAT");
        } else if (mOrderType == TYPE_ORDER_CONSULTATION) {
            task = new IHttpConsultation.ExpertEndConsultationPaymentTask(orderId, 0, "WECHAT");
        }
        task.setCallback(new HttpResponseHandler<OrderPayResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                if (mDialog != null) {
                    mDialog.show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(OrderPayResponse response) {
                try {
                    // response.getData() is parsed as a JSON object; a body that cannot be parsed
                    // lands in the JSONException catch, which only prints the trace, so neither a
                    // toast nor PayCallback follows.
                    JSONObject dataObject = new JSONObject(response.getData());
                    final WXPayEntryActivity.PrePayOrder prePayOrder = combinePrepayOrderFromJson(dataObject, orderId);
                    if (prePayOrder == null) {
                        ToastUtils.show(activity, "生成预支付订单失败！");
                    } else {
                        // WXPayEntryActivity starts the payment with the prepay fields and reports
                        // back through this handler; failure and cancel both map to onPayFail with
                        // code "0" and differ only in message.
                        WXPayEntryActivity.launchWXPaymentTask(activity, new WXPayEntryActivity.PaymentResultHandler() {

                            @Override
                            public void onWXPaymentSuccess(String orderId) {
                                if (mPayCallback != null) mPayCallback.onPaySuccess();
                            }

                            @Override
                            public void onWXPaymentFailed(String errorCode) {
                                if (mPayCallback != null) mPayCallback.onPayFail("0", "支付失败");
                            }

                            @Override
                            public void onWXPaymentCanceled(String errorCode) {
                                if (mPayCallback != null) mPayCallback.onPayFail("0", "支付取消");
                            }
                        }, prePayOrder);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // A server failure only shows the error text; PayCallback is not told.
                ToastUtils.show(activity, error);
            }
        });
        task.sendPostJson(activity);
    }

    /**
     * 阿里支付
     *
     * @param activity
     */
    @SuppressLint("HandlerLeak")
    private void alipay(final Activity activity, final String orderId) {
        // Same task selection as wxpay but with "ALIPAY" as the channel; here the server's data
        // string is passed unchanged to the SDK as the order info.
        BaseTask<OrderPayResponse> task = null;
        if (mOrderType == TYPE_ORDER_COURSE) {
            task = new IHttpOrder.PaymentOrder(orderId, "ALIPAY");
        } else if (mOrderType == TYPE_ORDER_DEPOSIT) {
            task = new IHttpAccount.ExpertEnterDepositTask(orderId, "ALIPAY");
        } else if (mOrderType == TYPE_ORDER_CONSULTATION) {
            task = new IHttpConsultation.ExpertEndConsultationPaymentTask(orderId, 0, "ALIPAY");
        }
        task.setCallback(new HttpResponseHandler<OrderPayResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                if (mDialog != null) {
                    mDialog.show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(OrderPayResponse response) {
                String orderInfo = response.getData();

                // The no-argument Handler binds to the Looper of the thread running onSuccess, so
                // the result posted from the worker thread is handled there and PayCallback is
                // called on that thread.
                Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            @SuppressWarnings("unchecked")
                            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                            payResult.getResult();
                            String resultStatus = payResult.getResultStatus();
                            // 判断resultStatus 为9000则代表支付成功
                            switch (msg.what) {
                                case SDK_PAY_FLAG: {
                                    // An empty status reports failure with an empty code and
                                    // "9000" reports success; every other status reports failure
                                    // with itself as code, for example "6001" with the cancel
                                    // message and "4006" with the failure message.
                                    if (TextUtils.isEmpty(resultStatus)) {
                                        if (mPayCallback != null)
                                            mPayCallback.onPayFail("", "支付失败。");
                                    } else if (resultStatus.equals("9000")) {// 支付成功
                                        if (mPayCallback != null) mPayCallback.onPaySuccess();
                                    } else if (resultStatus.equals("6001")) {// 交易取消
                                        if (mPayCallback != null)
                                            mPayCallback.onPayFail(resultStatus, "取消支付!");
                                    } else if (resultStatus.equals("4006")) {
                                        if (mPayCallback != null)
                                            mPayCallback.onPayFail(resultStatus, "支付失败。");
                                    } else {
                                        if (mPayCallback != null)
                                            mPayCallback.onPayFail(resultStatus, "支付失败。");
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Hands off to the three-argument overload, which runs the SDK on a new thread.
                alipay(activity, mHandler, orderInfo);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                ToastUtils.show(activity, error);
            }
        });
        task.sendPostJson(activity);
    }

    /**
     * 支付宝支付业务
     *
     * @param activity
     * @param orderInfo
     */
    private void alipay(final Activity activity, final Handler handler, final String orderInfo) {
        // Null or empty order info stops here with a toast, before any thread starts, so
        // PayCallback is not called.
        if (TextUtils.isEmpty(orderInfo)) {
            ToastUtils.show(activity, "订单签名为空");
            return;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the SDK returns, which is why it runs on this separate
                // thread; the true argument asks the SDK to show its loading view.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result Map travels in msg.obj tagged SDK_PAY_FLAG, the only what value
                // handleMessage acts on.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 发送至WXPayEntryActivity进行微信支付请求所传递的对象
     */
    private WXPayEntryActivity.PrePayOrder combinePrepayOrderFromJson(JSONObject jsonObject, String orderId) {
        // Copies the server's camel-case keys into the PrePayOrder fields; optString yields an
        // empty string for a missing key, so an incomplete response still produces an object, and
        // null comes back only when jsonObject is null.
        WXPayEntryActivity.PrePayOrder prePayOrder = null;
        if (jsonObject != null) {
            prePayOrder = new WXPayEntryActivity.PrePayOrder();
            prePayOrder.partnerid = jsonObject.optString("partnerId");
            prePayOrder.appid = jsonObject.optString("appId");
            prePayOrder.noncestr = jsonObject.optString("nonceStr");
            prePayOrder.packages = jsonObject.optString("packageValue");
            prePayOrder.prepayid = jsonObject.optString("prepayId");
            prePayOrder.sign = jsonObject.optString("sign");
            prePayOrder.timestamp = jsonObject.optString("timeStamp");
            // The only field not taken from the response; it carries the caller's order id.
            prePayOrder.goodsId = orderId;
        }
        return prePayOrder;
    }
}
