/*
 * Holds an id and a mem_user_id, both null until set, and stores whatever strings are given
 * without any checks.
 */
package com.dev.commonlib.bean.req.base;

public class ReqIdAndUidParams {
    private String id;
    private String mem_user_id;

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
