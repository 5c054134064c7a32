/*
 * Holds the full detail of a single order as flat mutable fields: the ids of related records,
 * flags, quantity and status, money amounts as text, commodity fields, delivery contact and
 * address data, and payment time and method. Every accessor stores or returns its field with no
 * conversion or checks. Unlike OrderChildBean, the amounts and the price are Strings and the
 * package count is a primitive int. This class also does not implement Serializable.
 */
package com.dev.commonlib.bean.resp.order;

public class OrderDetailsBean {

    /**
     * All identifiers, including the many related-record ids below, are free-form Strings. None is
     * checked for null or format.
     */
    private String id;
    /**
     * Times are kept as the Strings supplied. Ordering or comparing them requires the caller to
     * parse them in a known format.
     */
    private String create_time;
    private String update_time;
    private String cha_distributor_id;
    private String cha_warehouse_id;
    private String del_company_id;
    private String del_order_id;
    private String fin_receipt_id;
    private String ite_category_id;
    private String ite_commodity_id;
    private String mar_consume_id;
    private String mar_coupon_id;
    private String mar_redpacket_id;
    private String mem_user_id;
    private String sal_service_id;
    /**
     * Primitive int that reads as 0 when absent. The setter accepts any int, so no range is
     * enforced.
     */
    private int is_face;
    /**
     * Primitive int with a default of 0. Nothing here ties it to the package count or the price.
     */
    private int quantity;
    /**
     * Primitive int that is stored independently of status_name. Neither field is derived from the
     * other.
     */
    private int status;
    /**
     * Amounts are Strings, so arithmetic needs parsing first, for example new BigDecimal("12.50").
     * A null or non-numeric value makes such parsing throw.
     */
    private String amount_paid;
    private String amount_payable;
    private String code;
    private String ite_commodity_name;
    private String ite_commodity_description;
    /**
     * The price is a String while quantity is an int. A line total for price "9.90" and quantity 3
     * must be computed by the caller after parsing: 9.90 × 3 = 29.70.
     */
    private String ite_commodity_price;
    /**
     * Primitive int, 0 when absent, whereas OrderChildBean uses a boxed Long for the same name.
     * Copying from that class needs unboxing, which throws on null, and a narrowing cast, which
     * keeps only the low 32 bits of larger values.
     */
    private int ite_commodity_quantity_package;
    private String ite_commodity_unit;
    /**
     * Delivery name, mobile and address are plain Strings, stored with no format check.
     */
    private String del_order_name;
    private String del_order_mobile;
    private String del_order_address;
    /**
     * Another amount held as text, under the same parsing rules as amount_paid.
     */
    private String del_order_amount;
    /**
     * Kept separately from del_order_area. Nothing here derives one from the other.
     */
    private String sys_area_id;
    private String ite_commodity_thumb_cover;
    private String status_name;
    private String del_order_area;
    /**
     * Payment time as the String supplied. It stays null until set.
     */
    private String pay_time;
    /**
     * Payment method as a free String. No set of allowed values is enforced here.
     */
    private String pay_method;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCha_distributor_id() {
        return cha_distributor_id;
    }

    public void setCha_distributor_id(String cha_distributor_id) {
        this.cha_distributor_id = cha_distributor_id;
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

    public String getDel_order_id() {
        return del_order_id;
    }

    public void setDel_order_id(String del_order_id) {
        this.del_order_id = del_order_id;
    }

    public String getFin_receipt_id() {
        return fin_receipt_id;
    }

    public void setFin_receipt_id(String fin_receipt_id) {
        this.fin_receipt_id = fin_receipt_id;
    }

    public String getIte_category_id() {
        return ite_category_id;
    }

    public void setIte_category_id(String ite_category_id) {
        this.ite_category_id = ite_category_id;
    }

    public String getIte_commodity_id() {
        return ite_commodity_id;
    }

    public void setIte_commodity_id(String ite_commodity_id) {
        this.ite_commodity_id = ite_commodity_id;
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

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }

    public String getSal_service_id() {
        return sal_service_id;
    }

    public void setSal_service_id(String sal_service_id) {
        this.sal_service_id = sal_service_id;
    }

    public int getIs_face() {
        return is_face;
    }

    public void setIs_face(int is_face) {
        this.is_face = is_face;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored String as is, possibly null. Callers parse it before doing any
     * arithmetic.
     */
    public String getAmount_paid() {
        return amount_paid;
    }

    public void setAmount_paid(String amount_paid) {
        this.amount_paid = amount_paid;
    }

    public String getAmount_payable() {
        return amount_payable;
    }

    public void setAmount_payable(String amount_payable) {
        this.amount_payable = amount_payable;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIte_commodity_name() {
        return ite_commodity_name;
    }

    public void setIte_commodity_name(String ite_commodity_name) {
        this.ite_commodity_name = ite_commodity_name;
    }

    public String getIte_commodity_description() {
        return ite_commodity_description;
    }

    public void setIte_commodity_description(String ite_commodity_description) {
        this.ite_commodity_description = ite_commodity_description;
    }

    public String getIte_commodity_price() {
        return ite_commodity_price;
    }

    public void setIte_commodity_price(String ite_commodity_price) {
        this.ite_commodity_price = ite_commodity_price;
    }

    /**
     * Returns 0 rather than null when unset, so an unset package count cannot be told apart from
     * an explicit 0.
     */
    public int getIte_commodity_quantity_package() {
        return ite_commodity_quantity_package;
    }

    public void setIte_commodity_quantity_package(int ite_commodity_quantity_package) {
        this.ite_commodity_quantity_package = ite_commodity_quantity_package;
    }

    public String getIte_commodity_unit() {
        return ite_commodity_unit;
    }

    public void setIte_commodity_unit(String ite_commodity_unit) {
        this.ite_commodity_unit = ite_commodity_unit;
    }

    public String getDel_order_name() {
        return del_order_name;
    }

    public void setDel_order_name(String del_order_name) {
        this.del_order_name = del_order_name;
    }

    public String getDel_order_mobile() {
        return del_order_mobile;
    }

    public void setDel_order_mobile(String del_order_mobile) {
        this.del_order_mobile = del_order_mobile;
    }

    public String getDel_order_address() {
        return del_order_address;
    }

    public void setDel_order_address(String del_order_address) {
        this.del_order_address = del_order_address;
    }

    public String getDel_order_amount() {
        return del_order_amount;
    }

    public void setDel_order_amount(String del_order_amount) {
        this.del_order_amount = del_order_amount;
    }

    public String getSys_area_id() {
        return sys_area_id;
    }

    public void setSys_area_id(String sys_area_id) {
        this.sys_area_id = sys_area_id;
    }

    public String getIte_commodity_thumb_cover() {
        return ite_commodity_thumb_cover;
    }

    public void setIte_commodity_thumb_cover(String ite_commodity_thumb_cover) {
        this.ite_commodity_thumb_cover = ite_commodity_thumb_cover;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getDel_order_area() {
        return del_order_area;
    }

    public void setDel_order_area(String del_order_area) {
        this.del_order_area = del_order_area;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_method() {
        return pay_method;
    }

    /**
     * Like every other setter in this class, it overwrites the field with whatever is passed, null
     * included.
     */
    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }
}
