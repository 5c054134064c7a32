package com.cytalia.shop.model;

import java.util.Map;

/**
 * 支付宝支付结果，读取 PayTask.payV2 返回的 map（resultStatus、result、memo）
 */
public class PayResult {
    /**
     * Never null: PayBiz switches on it, and a missing key reads as "".
     */
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        if (rawResult.get("resultStatus") != null) resultStatus = rawResult.get("resultStatus");
        if (rawResult.get("result") != null) result = rawResult.get("result");
        if (rawResult.get("memo") != null) memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
