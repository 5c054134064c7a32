/*
 * Pairs an id with a mem_user_id.
 */
package com.dev.commonlib.bean.req.product;

public class ReqProductDetailsParams {
    private String id;
    private String mem_user_id;

    /**
     * Arguments come id first, then mem_user_id; both are Strings, so swapped arguments compile
     * and are stored without complaint.
     */
    public ReqProductDetailsParams(String id, String mem_user_id) {
        this.id = id;
        this.mem_user_id = mem_user_id;
    }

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
}
