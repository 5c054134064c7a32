/*
 * Holds a mobile number and an int type for a verification-code request; the constructor sets
 * both, and each setter can replace one of them later.
 */
package com.dev.commonlib.bean.req.login;

/**
 * type: 1 login, 2 register, 3 forget password.
 */
public class ReqVerifyCodeParams {
    private String mobile;
    private int type;

    public ReqVerifyCodeParams(String mobile, int type) {
        this.mobile = mobile;
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
