/*
 * Holds one member's account data: identity and login token, profile fields, several amounts kept
 * as strings, coupon and referral counts, vip state, linked third-party ids, referer details and
 * real-name identity fields. Every field has a plain getter and setter, and nothing is derived or
 * checked. It implements Serializable, so a whole instance can be written out and read back as one
 * object.
 */
package com.dev.commonlib.bean.resp.user;

import java.io.Serializable;

public class UserModel implements Serializable {
    private String id;
    /**
     * A plain non-transient field, so it is written out with the rest of the object whenever the
     * instance is serialized.
     */
    private String token;
    private String name;
    private String avatar;
    private String mobile;
    private String code_invite;
    /**
     * Starts null while the three amounts below start as empty strings, so code reading
     * amount_cash before it is set must handle null.
     */
    private String amount_cash;
    /**
     * The empty-string default means the getter returns null only if null is set explicitly;
     * Double.parseDouble("") still throws NumberFormatException, so check for empty before
     * parsing.
     */
    private String amount_consume = "";
    private String amount_rebate = "";
    private String amount_redpacket = "";
    /**
     * Ints read 0 when unset, so a zero count cannot be told apart from a missing value.
     */
    private int count_coupon;
    /**
     * An int flag; time_end_vip is a separate string, and the class does not keep the two
     * consistent.
     */
    private int is_vip;
    private String time_end_vip;
    private String cha_distributor_id;
    /**
     * The two open ids are independent fields; either may be null while the other is set.
     */
    private String openid_weixin_app;
    private String openid_alipay;
    private String referer_name;
    private String referer_mobile;
    /**
     * An int counter, while referer_name and referer_mobile are strings; none of the three is
     * derived from the others.
     */
    private int count_referer;
    /**
     * The real-name fields (a name, a number and two photo strings) are each stored as given, with
     * no format check.
     */
    private String name_real;
    private String id_number;
    private String id_number_photo_front;
    private String id_number_photo_back;

    public String getId() {
        return id;
    }

    /**
     * This setter, like every other one here, only assigns; nothing validates or trims the input.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode_invite() {
        return code_invite;
    }

    public void setCode_invite(String code_invite) {
        this.code_invite = code_invite;
    }

    public String getAmount_cash() {
        return amount_cash;
    }

    public void setAmount_cash(String amount_cash) {
        this.amount_cash = amount_cash;
    }

    public String getAmount_consume() {
        return amount_consume;
    }

    public void setAmount_consume(String amount_consume) {
        this.amount_consume = amount_consume;
    }

    public String getAmount_rebate() {
        return amount_rebate;
    }

    public void setAmount_rebate(String amount_rebate) {
        this.amount_rebate = amount_rebate;
    }

    public String getAmount_redpacket() {
        return amount_redpacket;
    }

    public void setAmount_redpacket(String amount_redpacket) {
        this.amount_redpacket = amount_redpacket;
    }

    public int getCount_coupon() {
        return count_coupon;
    }

    public void setCount_coupon(int count_coupon) {
        this.count_coupon = count_coupon;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getTime_end_vip() {
        return time_end_vip;
    }

    public void setTime_end_vip(String time_end_vip) {
        this.time_end_vip = time_end_vip;
    }

    public String getCha_distributor_id() {
        return cha_distributor_id;
    }

    public void setCha_distributor_id(String cha_distributor_id) {
        this.cha_distributor_id = cha_distributor_id;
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

    public String getReferer_name() {
        return referer_name;
    }

    public void setReferer_name(String referer_name) {
        this.referer_name = referer_name;
    }

    public String getReferer_mobile() {
        return referer_mobile;
    }

    public void setReferer_mobile(String referer_mobile) {
        this.referer_mobile = referer_mobile;
    }

    public int getCount_referer() {
        return count_referer;
    }

    public void setCount_referer(int count_referer) {
        this.count_referer = count_referer;
    }

    public String getName_real() {
        return name_real;
    }

    public void setName_real(String name_real) {
        this.name_real = name_real;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getId_number_photo_front() {
        return id_number_photo_front;
    }

    public void setId_number_photo_front(String id_number_photo_front) {
        this.id_number_photo_front = id_number_photo_front;
    }

    public String getId_number_photo_back() {
        return id_number_photo_back;
    }

    public void setId_number_photo_back(String id_number_photo_back) {
        this.id_number_photo_back = id_number_photo_back;
    }
}
