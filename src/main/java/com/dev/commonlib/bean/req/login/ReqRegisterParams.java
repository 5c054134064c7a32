/*
 * Registration body filled through setters. mobile, code and password cover phone sign-up. name,
 * avatar, sex and the three platform ids carry a third-party profile.
 */
package com.dev.commonlib.bean.req.login;

/**
 * Fields left unset stay null and are left out.
 */
public class ReqRegisterParams {
    private String mobile;
    private String code;
    private String password;
    /**
     * referer_id and source are sent as given; nothing here checks them.
     */
    private String referer_id;
    private String source;
    private String name;
    private String avatar;
    /**
     * openid_alipay, unionid_weixin and openid_weixin_app, together with name, avatar and sex,
     * have the same names and String types as in ThirdLoginUserInfoBean, so each can be set
     * straight from the matching getter.
     */
    private String openid_alipay;
    private String unionid_weixin;
    private String openid_weixin_app;
    /**
     * sex is a String, as in ThirdLoginUserInfoBean, so no conversion is needed when copying it.
     */
    private String sex;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getReferer_id() {
        return referer_id;
    }

    public void setReferer_id(String referer_id) {
        this.referer_id = referer_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
