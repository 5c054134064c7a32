/*
 * Wraps one fin_receipt_id given at construction; the setter can replace it and nothing is
 * checked.
 */
package com.dev.commonlib.bean.req.product;

public class ReqReceiptIdParams {
    private String fin_receipt_id;

    public ReqReceiptIdParams(String fin_receipt_id) {
        this.fin_receipt_id = fin_receipt_id;
    }

    public String getFin_receipt_id() {
        return fin_receipt_id;
    }

    public void setFin_receipt_id(String fin_receipt_id) {
        this.fin_receipt_id = fin_receipt_id;
    }
}
