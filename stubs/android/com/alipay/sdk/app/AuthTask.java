package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's AuthTask (sign-in service; the served SDK blocks without the Alipay app).
 * It answers with the identity in the settings alipay.openid and alipay.authcode (resultStatus 9000),
 * or as cancelled (6001) when they are not set.
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String openId = System.getProperty("alipay.openid");
        if (openId == null) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&alipay_open_id=" + openId
                + "&auth_code=" + System.getProperty("alipay.authcode", openId));
        result.put("memo", "");
        return result;
    }
}
