package com.dev.commonlib.bean.req.setting;

/**
 * Category list request for the children of parent_id.
 */
public class ReqParentIdParams {
    private String parent_id;

    public ReqParentIdParams(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
