/*
 * Holds one cash record: a code, a creation time, an amount and a status name, all as strings.
 */
package com.dev.commonlib.bean.resp.user;

public class RespCashDetailsBean {
    private String code;
    private String create_time;
    /**
     * Stored as text, so no rounding happens here; it must be parsed before any arithmetic.
     */
    private String amount;
    /**
     * A ready-made name rather than a numeric status code, so it can be shown without any lookup.
     */
    private String status_name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
