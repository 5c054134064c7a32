/*
 * Request bean holding a payment id and a boxed Double amount, both set by the sole constructor. A
 * null amount is accepted and stays null, unlike a primitive field.
 */
package com.dev.commonlib.bean.req.account;

public class ReqGetCashParams {

    private String mem_payment_id;
    private Double amount;

    public ReqGetCashParams(String mem_payment_id, Double amount) {
        this.mem_payment_id = mem_payment_id;
        this.amount = amount;
    }

    public String getMem_payment_id() {
        return mem_payment_id;
    }

    public void setMem_payment_id(String mem_payment_id) {
        this.mem_payment_id = mem_payment_id;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
