/*
 * Gathers paging values plus a category id and a member id for a question list request, filled
 * only through setters since there is no constructor.
 */
package com.dev.commonlib.bean.req.setting;

public class ReqQuestionListParams {
    /**
     * Until their setters run, page and limit read 0 and both id strings read null.
     */
    private int page;
    private int limit;
    private String cms_category_id;
    private String mem_user_id;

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

    public String getCms_category_id() {
        return cms_category_id;
    }

    public void setCms_category_id(String cms_category_id) {
        this.cms_category_id = cms_category_id;
    }

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }
}
