/*
 * Wraps the map returned by the Alipay payment call and keeps only its resultStatus and result
 * entries.
 */
package com.elrivio.textile.nest.xpark.model.system;

import java.util.Map;

/**
 * 支付宝支付结果(PayTask.payV2 返回的 Map)
 */
public class Alipay_PayResult {
    private String resultStatus;
    private String result;

    public Alipay_PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
