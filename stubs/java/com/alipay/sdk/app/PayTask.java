// Stand-in for the Alipay SDK's PayTask: hands a signed order to Alipay and returns its answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no Alipay here, so a payment is never made: payV2 answers with the user-cancelled
 * status "6001". Only a test may set {@link #sResultStatus} to "9000" to have it answer paid.
 * The answer is a map with the keys "resultStatus", "result" and "memo".
 */
public class PayTask {

    public static volatile String sResultStatus = "6001";
    public static volatile String sLastOrderInfo;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        sLastOrderInfo = orderInfo;
        String status = sResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户取消");
        return result;
    }
}
