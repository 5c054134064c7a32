/*
 * Plain holder with a getter and setter for each envelope field. T is the payload type picked for
 * each call, e.g. List<RespCouponBean> in CouponFragment.
 */
package com.dev.commonlib.bean.base;

/**
 * Response envelope: code (200 = success), info (message), data (payload) and count (list total).
 */
public class WrapBean<T> {
    /**
     * Like count, this int reads 0 until it is set; only a value of 200 counts as success.
     */
    private int code;
    private String info;
    private T data;
    private int count;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
