package com.dev.commonlib.bean.req.login;

/**
 * Alipay auth code, exchanged by the server for the user info.
 */
public class ReqAuthCodeParams {
    private String auth_code;

    public ReqAuthCodeParams(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }
}
