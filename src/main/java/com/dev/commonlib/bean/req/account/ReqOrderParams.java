/*
 * Paged request for one user's orders, filled through setters; page and limit start at 0.
 */
package com.dev.commonlib.bean.req.account;

/**
 * status is boxed: it stays null, and is left out, for the all-orders tab.
 */
public class ReqOrderParams {
    private int page;
    private int limit;
    private String mem_user_id;
    /**
     * Passing null to setStatus goes back to all orders. An explicit 0 is a value, which would be
     * sent rather than left out.
     */
    private Integer status;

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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
