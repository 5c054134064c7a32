/*
 * Holds the values for a user-info edit request as mutable String fields, each with a get/set pair
 * that stores or returns the value unchanged, with no validation or conversion. Fields that are
 * never set stay null, except the two photo fields, which start as empty strings. Because setters
 * keep whatever they are given, null and empty values both pass through as supplied.
 */
package com.dev.commonlib.bean.req.user;

public class ReqEditUserInfoParams {


    /**
     * Field names use snake_case, and each accessor repeats that spelling after its get or set
     * prefix, so renaming a field means renaming its accessor pair too.
     */
    private String jiguang_registration_id;
    private String avatar;
    private String name;
    /**
     * This field and the front photo field below start as "" rather than null, so a reader gets an
     * empty string until a setter replaces it. Passing null to the setter makes the field null
     * again.
     */
    private String id_number_photo_back = "";
    private String id_number_photo_front = "";
    private String id_number;
    private String name_real;
    /**
     * Plain String with no format check; any value, null included, is stored as given.
     */
    private String id;
    private String openid_alipay;
    private String unionid_weixin;
    private String openid_weixin_app;

    public String getJiguang_registration_id() {
        return jiguang_registration_id;
    }

    public void setJiguang_registration_id(String jiguang_registration_id) {
        this.jiguang_registration_id = jiguang_registration_id;
    }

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

    public String getId_number_photo_back() {
        return id_number_photo_back;
    }

    public void setId_number_photo_back(String id_number_photo_back) {
        this.id_number_photo_back = id_number_photo_back;
    }

    public String getId_number_photo_front() {
        return id_number_photo_front;
    }

    public void setId_number_photo_front(String id_number_photo_front) {
        this.id_number_photo_front = id_number_photo_front;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getName_real() {
        return name_real;
    }

    public void setName_real(String name_real) {
        this.name_real = name_real;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
