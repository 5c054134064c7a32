/*
 * Carries a login type string and the credential fields that can go with it, each stored and
 * returned exactly as given. Every field starts as the empty string, so a getter returns null only
 * after a setter has stored null.
 */
package com.dev.commonlib.bean.req.login;

public class ReqLoginParams {
    /**
     * The default empty type matches none of the TYPE_ constants, and nothing in this class checks
     * that type holds one of them, so callers must set it.
     */
    private String type = "";
    private String mobile = "";
    private String password = "";
    private String openid_alipay = "";
    private String unionid_weixin = "";
    private String openid_weixin_app = "";
    private String code = "";

    /*登录类型 weixin-微信授权
     * alipay-支付宝授权
     * password-手机号或邮箱登录
     * mobile-手机号快捷登*/
    public static final String TYPE_WX = "weixin";
    public static final String TYPE_ALI_PAY = "alipay";
    public static final String TYPE_PSD = "password";
    public static final String TYPE_MOBILE = "mobile";

    public String getType() {
        return type;
    }

    /**
     * Accepts any string, including one outside the TYPE_ constants.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOpenid_alipay() {
        return openid_alipay;
    }

    public void setOpenid_alipay(String openid_alipay) {
        this.openid_alipay = openid_alipay;
    }

    public String getUnionid_weixin() {
        return unionid_weixin;
    }

    public void setUnionid_weixin(String unionid_weixin) {
        this.unionid_weixin = unionid_weixin;
    }

    public String getOpenid_weixin_app() {
        return openid_weixin_app;
    }

    public void setOpenid_weixin_app(String openid_weixin_app) {
        this.openid_weixin_app = openid_weixin_app;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
