/*
 * Request bean pairing a sale order id with comment text; both start null until set, since only
 * the default constructor exists.
 */
package com.dev.commonlib.bean.req.account;

public class ReqCommentOrderParams {

    private String sal_order_id;
    private String content;

    public String getSal_order_id() {
        return sal_order_id;
    }

    public void setSal_order_id(String sal_order_id) {
        this.sal_order_id = sal_order_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
