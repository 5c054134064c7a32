/*
 * Holds the seven string fields of a pay order, one of them mapped to a different JSON key through
 * Gson's SerializedName; each field has a plain getter and setter, and no value is checked or
 * derived here.
 */
package com.dev.commonlib.bean.resp.order;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay order signed by the server, copied into the SDK's PayReq.
 */
public class ReqWxOrderBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is "package", a Java keyword.
     */
    @SerializedName("package")
    private String mpackage;
    private String noncestr;
    /**
     * A string like every other field, so it passes through without number conversion.
     */
    private String timestamp;
    /**
     * Stored as received; nothing in this class recomputes or checks it against the other fields.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    /**
     * Reads the field that Gson fills from the package key.
     */
    public String getMpackage() {
        return mpackage;
    }

    public void setMpackage(String mpackage) {
        this.mpackage = mpackage;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
