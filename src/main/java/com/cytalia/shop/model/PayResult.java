package com.cytalia.shop.model;

import java.util.Map;

/**
 * 支付宝支付结果，读取 PayTask.payV2 返回的 map 中的 resultStatus
 */
public class PayResult {
    /**
     * Never null: PayBiz switches on it, and a missing key reads as "".
     */
    private String resultStatus = "";

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        if (rawResult.get("resultStatus") != null) resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
