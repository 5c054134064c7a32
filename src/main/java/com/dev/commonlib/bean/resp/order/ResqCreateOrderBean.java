/*
 * Holds a single receipt id string, null until its setter runs.
 */
package com.dev.commonlib.bean.resp.order;

public class ResqCreateOrderBean {
    private String fin_receipt_id;

    public String getFin_receipt_id() {
        return fin_receipt_id;
    }

    public void setFin_receipt_id(String fin_receipt_id) {
        this.fin_receipt_id = fin_receipt_id;
    }
}
