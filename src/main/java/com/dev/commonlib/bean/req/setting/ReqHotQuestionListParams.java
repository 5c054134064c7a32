/*
 * Holds paging numbers, a mem_user_id, an is_hot int and two id strings, read and written through
 * plain accessors with no checks on any value.
 */
package com.dev.commonlib.bean.req.setting;

public class ReqHotQuestionListParams {
    /**
     * page, limit and is_hot start at 0 and mem_user_id at null; nothing here enforces a positive
     * page or limit.
     */
    private int page;
    private int limit;
    private String mem_user_id;
    private int is_hot;
    private String cms_category_id = "";
    /**
     * root_id has a fixed non-empty default that stays unless setRoot_id replaces it, while
     * cms_category_id starts empty.
     */
    private String root_id = "b52190b8bf772e7b4e2062194876b4aa";

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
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

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public String getCms_category_id() {
        return cms_category_id;
    }

    public void setCms_category_id(String cms_category_id) {
        this.cms_category_id = cms_category_id;
    }

    public String getRoot_id() {
        return root_id;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }
}
