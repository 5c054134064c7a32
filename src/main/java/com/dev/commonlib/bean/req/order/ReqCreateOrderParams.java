/*
 * Collects a list of CartBean lines, several id strings and an is_face int, filled through the
 * setters. Each line is built with the nested CartBean constructor and added to a list that is
 * then handed to setCarts. Only cha_warehouse_id and is_face have defaults, "" and 0; carts and
 * every other id stay null until set.
 */
package com.dev.commonlib.bean.req.order;

import java.util.List;

public class ReqCreateOrderParams {
    private List<CartBean> carts;
    private String cha_warehouse_id = "";
    private String del_company_id;
    private String mar_consume_id;
    private String mar_coupon_id;
    private String mar_redpacket_id;
    private String mem_delivery_id;
    private String mem_user_id;
    private int is_face = 0;

    public int getIs_face() {
        return is_face;
    }

    public void setIs_face(int is_face) {
        this.is_face = is_face;
    }

    /**
     * Returns the stored list itself, possibly null, so changes made through it change this
     * object.
     */
    public List<CartBean> getCarts() {
        return carts;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up
     * here.
     */
    public void setCarts(List<CartBean> carts) {
        this.carts = carts;
    }

    public String getCha_warehouse_id() {
        return cha_warehouse_id;
    }

    public void setCha_warehouse_id(String cha_warehouse_id) {
        this.cha_warehouse_id = cha_warehouse_id;
    }

    public String getDel_company_id() {
        return del_company_id;
    }

    public void setDel_company_id(String del_company_id) {
        this.del_company_id = del_company_id;
    }

    public String getMar_consume_id() {
        return mar_consume_id;
    }

    public void setMar_consume_id(String mar_consume_id) {
        this.mar_consume_id = mar_consume_id;
    }

    public String getMar_coupon_id() {
        return mar_coupon_id;
    }

    public void setMar_coupon_id(String mar_coupon_id) {
        this.mar_coupon_id = mar_coupon_id;
    }

    public String getMar_redpacket_id() {
        return mar_redpacket_id;
    }

    public void setMar_redpacket_id(String mar_redpacket_id) {
        this.mar_redpacket_id = mar_redpacket_id;
    }

    public String getMem_delivery_id() {
        return mem_delivery_id;
    }

    public void setMem_delivery_id(String mem_delivery_id) {
        this.mem_delivery_id = mem_delivery_id;
    }

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }

    /**
     * One cart line holding a commodity id and a quantity; is_selected starts at 1 unless
     * setIs_selected changes it.
     */
    public static class CartBean {
        private int is_selected = 1;
        private String ite_commodity_id;
        /**
         * quantity is held as a String, so no numeric check happens here; "0", "-1" or "abc" are
         * all stored as given.
         */
        private String quantity;

        /**
         * This is the only constructor, so every CartBean has both values assigned, possibly null,
         * and there is no no-argument form.
         */
        public CartBean(String ite_commodity_id, String quantity) {
            this.ite_commodity_id = ite_commodity_id;
            this.quantity = quantity;
        }

        public int getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(int is_selected) {
            this.is_selected = is_selected;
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
