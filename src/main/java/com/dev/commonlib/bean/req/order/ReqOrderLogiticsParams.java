/*
 * Wraps one del_order_id, given at construction and replaceable through the setter, with no checks
 * applied.
 */
package com.dev.commonlib.bean.req.order;

public class ReqOrderLogiticsParams {
    private String del_order_id;
    public ReqOrderLogiticsParams(String del_order_id) {
        this.del_order_id = del_order_id;
    }

    public String getDel_order_id() {
        return del_order_id;
    }

    public void setDel_order_id(String del_order_id) {
        this.del_order_id = del_order_id;
    }
}
