/*
 * Holds the id of an existing entry together with the member id, account and remark to store for
 * it; every field starts null and is filled through its setter.
 */
package com.dev.commonlib.bean.req.user;

public class ReqCashWayEditParams {
    /**
     * No int type is carried here, unlike the request that creates an entry.
     */
    private String id;
    private String mem_user_id;
    private String account;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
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
