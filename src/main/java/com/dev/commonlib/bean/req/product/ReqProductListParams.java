/*
 * Holds an optional list of commodity ids, a category id and a user id; the two strings default to
 * "" and the list to null.
 */
package com.dev.commonlib.bean.req.product;

import java.util.ArrayList;
import java.util.List;

public class ReqProductListParams {
    private List<String> ite_commodity_ids;
    private String ite_category_id = "";
    private String mem_user_id = "";

    /**
     * Never returns null: with no list set, each call hands back a new empty ArrayList, so items
     * added to that result are lost; use the setter to store ids.
     */
    public List<String> getIte_commodity_ids() {
        return ite_commodity_ids == null ? new ArrayList<>() : ite_commodity_ids;
    }

    public void setIte_commodity_ids(List<String> ite_commodity_ids) {
        this.ite_commodity_ids = ite_commodity_ids;
    }

    public String getIte_category_id() {
        return ite_category_id;
    }

    public void setIte_category_id(String ite_category_id) {
        this.ite_category_id = ite_category_id;
    }

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }

    public ReqProductListParams() {

    }

    /**
     * Replaces both "" defaults, so passing null here brings back the null getters that the
     * no-argument constructor avoids.
     */
    public ReqProductListParams(String ite_category_id, String mem_user_id) {
        this.ite_category_id = ite_category_id;
        this.mem_user_id = mem_user_id;
    }

}
