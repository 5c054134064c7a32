/*
 * Pairs a referer id with page and page size for a paged lookup; every field is set only through
 * setters.
 */
package com.dev.commonlib.bean.req.user;

public class ReqRefererIdParams {
    private String referer_id;
    /**
     * Both page and limit read 0 until set.
     */
    private int page;
    private int limit;

    public String getReferer_id() {
        return referer_id;
    }

    public void setReferer_id(String referer_id) {
        this.referer_id = referer_id;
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
}
