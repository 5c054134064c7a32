/*
 * Holds one amount as a double, which reads 0.0 until set.
 */
package com.dev.commonlib.bean.resp.order;

public class ResqOrderDeliveryPriceBean {
    private double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
