package com.dev.commonlib.bean.req.user;

/**
 * title stays null, and is left out, when there is no keyword.
 */
public class ReqHelpParams {
    private String title;
    private int page;
    private int limit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
