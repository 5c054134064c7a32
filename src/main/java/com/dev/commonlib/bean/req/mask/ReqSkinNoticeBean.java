/*
 * Holds a page number, a page size and a member id, all set by the constructor and each
 * replaceable through its own setter.
 */
package com.dev.commonlib.bean.req.mask;

public class ReqSkinNoticeBean {
    private int page;
    /**
     * Stored as passed in, with no check on zero or negative values.
     */
    private int limit;
    private String mem_user_id;

    public ReqSkinNoticeBean(int page, int limit, String mem_user_id) {
        this.page = page;
        this.limit = limit;
        this.mem_user_id = mem_user_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }
}
