/*
 * Starts a WeChat payment and routes its outcome back to the caller. launchWXPaymentTask copies a
 * server-made PrePayOrder into a PayReq, keeps the handler and goods id in static fields, and
 * sends the request. WeChat later starts this activity, whose onCreate passes the intent to the
 * SDK so that onResp runs. onResp takes the stored handler, clears it so the result is delivered
 * at most once per launch, and reports success, cancel or failure before finishing. Only one
 * payment can be pending at a time, since a second launch overwrites both static fields.
 */
package com.pelnenor.yixueshi.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a prepaid order to WeChat; WeChat answers by starting this activity, which hands the
 * outcome to the handler given at launch.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static because the answer arrives in a new instance of this activity, not in the caller; a
     * new launch replaces a pending handler.
     */
    private static PaymentResultHandler sHandler;
    private static String sOrderId;

    public static void launchWXPaymentTask(Activity activity, PaymentResultHandler handler, PrePayOrder order) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), order.appid);
        api.registerApp(order.appid);

        PayReq req = new PayReq();
        req.appId = order.appid;
        req.partnerId = order.partnerid;
        req.prepayId = order.prepayid;
        req.nonceStr = order.noncestr;
        req.timeStamp = order.timestamp;
        req.packageValue = order.packages;
        req.sign = order.sign;

        // Stored before sendReq, since the answer may reach onResp at any time after the send.
        sHandler = handler;
        sOrderId = order.goodsId;
        // Not sent (no WeChat app): the payment fails at once.
        if (!api.sendReq(req)) {
            // Cleared first so that no later onResp reports this payment a second time.
            sHandler = null;
            handler.onWXPaymentFailed(String.valueOf(-1));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        // When the intent holds no SDK message, onResp never runs, so the activity has to finish
        // itself here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Taken and cleared together, so a second answer finds no handler and the activity only
        // finishes.
        PaymentResultHandler handler = sHandler;
        sHandler = null;
        if (handler != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Success reports the goods id saved at launch, not a code from the response.
                handler.onWXPaymentSuccess(sOrderId);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                handler.onWXPaymentCanceled(String.valueOf(resp.errCode));
            } else {
                handler.onWXPaymentFailed(String.valueOf(resp.errCode));
            }
        }
        finish();
    }

    public interface PaymentResultHandler {
        void onWXPaymentSuccess(String orderId);

        void onWXPaymentFailed(String errorCode);

        void onWXPaymentCanceled(String errorCode);
    }

    /**
     * A prepaid order from the server, as WeChat needs it.
     */
    public static class PrePayOrder {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String packages;
        public String sign;
        public String goodsId;
    }
}
