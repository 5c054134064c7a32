/*
 * Holds one mem_user_id, assigned by the only constructor and replaceable through the setter, with
 * no checks on the value.
 */
package com.dev.commonlib.bean.req.base;

public class ReqUidParams {
    private String mem_user_id;

    public ReqUidParams(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }
}
