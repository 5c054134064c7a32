package com.dev.commonlib.bean.req.user;

/**
 * type is boxed: it stays null, and is left out, when no type filter is set.
 */
public class ReqBankCardParams {
    private int page;
    private int limit;
    private Integer type;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }
}
