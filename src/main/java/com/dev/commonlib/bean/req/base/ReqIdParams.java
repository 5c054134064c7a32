package com.dev.commonlib.bean.req.base;

/**
 * Request body holding a single record id, set at construction.
 */
public class ReqIdParams {
    private String id;

    public ReqIdParams(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
