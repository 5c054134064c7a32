/*
 * Pairs a status string with a mem_user_id.
 */
package com.dev.commonlib.bean.req.mask;

public class ReqMaskStatusParams {
    private String mem_user_id;
    private String status = "1";

    /**
     * Arguments come status first, then user id; both are Strings, so swapped arguments compile
     * silently, and status is assigned in every case, even to null.
     */
    public ReqMaskStatusParams(String status, String mem_user_id) {
        this.status = status;
        this.mem_user_id = mem_user_id;
    }

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
