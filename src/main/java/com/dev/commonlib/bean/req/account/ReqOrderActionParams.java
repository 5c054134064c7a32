package com.dev.commonlib.bean.req.account;

/**
 * action is one of "delete", "cancle", "confirm"; id is the order id.
 */
public class ReqOrderActionParams {
    private String action;
    private String id;

    public ReqOrderActionParams(String action, String id) {
        this.action = action;
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
