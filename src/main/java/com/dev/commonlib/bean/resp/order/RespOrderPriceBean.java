/*
 * Holds three order amounts as doubles: payable, paid and delivery, each with a plain getter and
 * setter.
 */
package com.dev.commonlib.bean.resp.order;

public class RespOrderPriceBean {
    /**
     * Doubles carry binary rounding, so 0.1 + 0.2 gives 0.30000000000000004; each amount reads 0.0
     * until set.
     */
    private double amount_payable;
    private double amount_paid;
    private double amount_delivery;

    public double getAmount_payable() {
        return amount_payable;
    }

    public void setAmount_payable(double amount_payable) {
        this.amount_payable = amount_payable;
    }

    public double getAmount_paid() {
        return amount_paid;
    }

    public void setAmount_paid(double amount_paid) {
        this.amount_paid = amount_paid;
    }

    public double getAmount_delivery() {
        return amount_delivery;
    }

    public void setAmount_delivery(double amount_delivery) {
        this.amount_delivery = amount_delivery;
    }
}
