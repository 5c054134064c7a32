/*
 * Request bean listing cart items, each CartBean holding a commodity id and quantity, together
 * with area, delivery company and member ids. Fields are filled by setters; carts keeps the
 * caller's list reference as given, with no copy.
 */
package com.dev.commonlib.bean.req.account;

import java.util.List;

public class ReqOrderAmountParams {

    /**
     * Left null until setCarts; without serializeNulls, Gson drops the key entirely.
     */
    private List<CartBean> carts;
    /**
     * Defaults to an empty string, so unlike the other string fields it is not null unless set to
     * null, and Gson keeps the key.
     */
    private String sys_area_code="";
    private String del_company_id;
    private String mem_user_id;
    private String sys_area_id;

    public List<CartBean> getCarts() {
        return carts;
    }

    public void setCarts(List<CartBean> carts) {
        this.carts = carts;
    }

    public String getSys_area_code() {
        return sys_area_code;
    }

    public void setSys_area_code(String sys_area_code) {
        this.sys_area_code = sys_area_code;
    }

    public String getDel_company_id() {
        return del_company_id;
    }

    public void setDel_company_id(String del_company_id) {
        this.del_company_id = del_company_id;
    }

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }

    public String getSys_area_id() {
        return sys_area_id;
    }

    public void setSys_area_id(String sys_area_id) {
        this.sys_area_id = sys_area_id;
    }

    public static class CartBean {

        private String ite_commodity_id;
        /**
         * Quantity is a String, not a number, so callers pass it already formatted, e.g. new
         * CartBean(id, "2").
         */
        private String quantity;

        public CartBean(String ite_commodity_id, String quantity) {
            this.ite_commodity_id = ite_commodity_id;
            this.quantity = quantity;
        }

        public String getIte_commodity_id() {
            return ite_commodity_id;
        }

        public void setIte_commodity_id(String ite_commodity_id) {
            this.ite_commodity_id = ite_commodity_id;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
