/*
 * Holds one saved entry: its id, a type name, the account and a remark, all strings; it implements
 * Serializable so an instance can be handed over whole.
 */
package com.dev.commonlib.bean.resp.user;

import java.io.Serializable;

public class RespCashWayBean implements Serializable {
    private String id;
    /**
     * A type name, not the int type code that the request creating an entry carries.
     */
    private String type_name;
    private String account;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
