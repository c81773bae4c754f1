package com.pelnenor.yixueshi.controller.alipay;

import java.util.Map;

/**
 * The result map of an Alipay payV2 call: status code and result text.
 */
public class PayResult {

    private String mResultStatus;
    private String mResult;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        mResultStatus = rawResult.get("resultStatus");
        mResult = rawResult.get("result");
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    public String getResult() {
        return mResult;
    }
}
