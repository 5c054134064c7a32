/*
 * Serializable, so it can be put into Intent extras or a Bundle. It holds a third-party profile
 * (avatar, name, sex and the platform ids) with plain getters and setters. The snake_case names
 * match the same-named fields of ReqRegisterParams.
 */
package com.dev.commonlib.bean.common;

import java.io.Serializable;

/**
 * Third-party (WeChat/Alipay) profile carried into registration.
 */
public class ThirdLoginUserInfoBean implements Serializable {
    private String avatar;
    private String name;
    private String sex;
    /**
     * Getter and setter names keep the underscore form, e.g. getUnionid_weixin, so they line up
     * one for one with the register request.
     */
    private String unionid_weixin;
    private String openid_weixin_app;
    private String openid_alipay;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getOpenid_alipay() {
        return openid_alipay;
    }

    public void setOpenid_alipay(String openid_alipay) {
        this.openid_alipay = openid_alipay;
    }
}
