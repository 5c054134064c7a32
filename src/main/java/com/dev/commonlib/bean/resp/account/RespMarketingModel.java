/*
 * Holds an id, two boolean flags and an amount as mutable fields, with accessors that neither
 * validate nor derive anything.
 */
package com.dev.commonlib.bean.resp.account;

public class RespMarketingModel {
    private String id;//营销Id
    /**
     * The boolean getters add the is prefix to the field name, giving isIs_verification and
     * isTime_verification. Both flags default to false.
     */
    private boolean is_verification;
    private boolean time_verification;

    /**
     * Primitive double, so an absent amount reads as 0.0, and fractional values are subject to
     * binary floating-point rounding.
     */
    private double amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIs_verification() {
        return is_verification;
    }

    public void setIs_verification(boolean is_verification) {
        this.is_verification = is_verification;
    }

    public boolean isTime_verification() {
        return time_verification;
    }

    public void setTime_verification(boolean time_verification) {
        this.time_verification = time_verification;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
