/*
 * Request bean with a category id, providing and receiving member ids, and an is_verification int;
 * only the default constructor exists, so everything is set via setters.
 */
package com.dev.commonlib.bean.req.account;

public class ReqMarketingParams {

    private String ite_category_id;
    /**
     * Starts as an empty string rather than null, so Gson, as in ParamsUtils.baseParams, still
     * writes this key when it is never set.
     */
    private String provide_mem_user_id="";
    private String received_mem_user_id;
    private int is_verification;

    public String getIte_category_id() {
        return ite_category_id;
    }

    public void setIte_category_id(String ite_category_id) {
        this.ite_category_id = ite_category_id;
    }

    public String getProvide_mem_user_id() {
        return provide_mem_user_id;
    }

    public void setProvide_mem_user_id(String provide_mem_user_id) {
        this.provide_mem_user_id = provide_mem_user_id;
    }

    public String getReceived_mem_user_id() {
        return received_mem_user_id;
    }

    public void setReceived_mem_user_id(String received_mem_user_id) {
        this.received_mem_user_id = received_mem_user_id;
    }

    public int getIs_verification() {
        return is_verification;
    }

    public void setIs_verification(int is_verification) {
        this.is_verification = is_verification;
    }
}
