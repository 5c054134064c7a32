/*
 * The constructor copies resultStatus and result out of the map. It then splits result on '&' and
 * each pair at its first '=', keeping only the three known keys. Every field stays null when the
 * map, result or a key is missing.
 */
package com.cytalia.shop.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果，读取 AuthTask.authV2 返回的 map。
 * result 是 "k1=v1&k2=v2" 形式的字符串，其中有 result_code、alipay_open_id、auth_code。
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param removeBrackets true 时去掉每个值两端的引号或花括号，如 "\"200\"" 变成 "200"
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Pairs without '=' are skipped and unknown keys are ignored; a repeated key keeps its
        // last value. Example: "result_code=200&auth_code=abc" gives resultCode "200" and authCode
        // "abc".
        for (String pair : result.split("&")) {
            // Splits at the first '=', so a value that itself contains '=' stays whole.
            int i = pair.indexOf('=');
            if (i < 0) continue;
            String key = pair.substring(0, i);
            String value = removeBrackets ? removeBrackets(pair.substring(i + 1)) : pair.substring(i + 1);
            switch (key) {
                case "result_code":
                    resultCode = value;
                    break;
                case "alipay_open_id":
                    alipayOpenId = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
            }
        }
    }

    private static String removeBrackets(String value) {
        // Strips layer by layer: "{\"x\"}" becomes "\"x\"" and then "x". The length check stops at
        // a lone "\"", which both starts and ends with a quote.
        while (value.length() >= 2 && (value.startsWith("\"") && value.endsWith("\"")
                || value.startsWith("{") && value.endsWith("}"))) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
