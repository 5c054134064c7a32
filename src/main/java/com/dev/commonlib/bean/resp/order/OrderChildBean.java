/*
 * Holds one child line of an order: paid and payable amounts, a code, the ids of related records,
 * commodity name, description, price, package count, cover, title and unit, plus quantity, status
 * and a status name. It implements Serializable, and every field is a String, a boxed Double or
 * Long, or an int, so an instance can go through Java serialization as is. The money fields and
 * the package count are wrapper types, so absent values read as null, and unboxing them into
 * primitives then throws NullPointerException. Quantity and status are ints and read as 0 when
 * absent. The accessors store and return values unchanged.
 */
package com.dev.commonlib.bean.resp.order;

import java.io.Serializable;

public class OrderChildBean  implements Serializable {


    /**
     * A boxed Double, where null means the value was not provided. OrderDetailsBean keeps fields
     * with the same names as Strings, so moving values between the two needs parsing or
     * formatting.
     */
    private Double amount_paid;
    private Double amount_payable;
    private String code;
    private String create_time;
    private String del_order_id;
    private String fin_receipt_id;
    /**
     * Free-form String id with no format or null check.
     */
    private String id;
    private String ite_commodity_name;
    //描述
    private String ite_commodity_description;
    //商品价格
    private Double ite_commodity_price;
    //商品数量
    private Long ite_commodity_quantity_package;
    //商品图片
    private String ite_commodity_thumb_cover;
    //商品title
    private String ite_commodity_title;
    //单位
    private String ite_commodity_unit;
    //数量
    private int quantity;
    /**
     * Plain int that reads as 0 when absent. Nothing in this class maps it to status_name; the two
     * fields are set separately.
     */
    private int status;
    //状态名称
    private String status_name;

    public String getIte_commodity_name() {
        return ite_commodity_name;
    }

    public void setIte_commodity_name(String ite_commodity_name) {
        this.ite_commodity_name = ite_commodity_name;
    }

    /**
     * A primitive int that is independent of ite_commodity_quantity_package. A line with quantity
     * 3 and a package count of 10 simply keeps both numbers, and any total is left to the caller.
     */
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    /**
     * Returns the boxed value itself, possibly null. Compare amounts with equals or doubleValue
     * rather than ==, because == compares Double references.
     */
    public Double getAmount_paid() {
        return amount_paid;
    }

    public void setAmount_paid(Double amount_paid) {
        this.amount_paid = amount_paid;
    }

    public Double getAmount_payable() {
        return amount_payable;
    }

    public void setAmount_payable(Double amount_payable) {
        this.amount_payable = amount_payable;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getIte_commodity_thumb_cover() {
        return ite_commodity_thumb_cover;
    }

    public void setIte_commodity_thumb_cover(String ite_commodity_thumb_cover) {
        this.ite_commodity_thumb_cover = ite_commodity_thumb_cover;
    }

    public String getIte_commodity_title() {
        return ite_commodity_title;
    }

    public void setIte_commodity_title(String ite_commodity_title) {
        this.ite_commodity_title = ite_commodity_title;
    }

    public String getIte_commodity_description() {
        return ite_commodity_description;
    }

    public void setIte_commodity_description(String ite_commodity_description) {
        this.ite_commodity_description = ite_commodity_description;
    }

    /**
     * Same boxed-Double rules as the amounts: null when unset, and unboxing it throws in that
     * case.
     */
    public Double getIte_commodity_price() {
        return ite_commodity_price;
    }

    public void setIte_commodity_price(Double ite_commodity_price) {
        this.ite_commodity_price = ite_commodity_price;
    }

    /**
     * Returns a boxed Long that is null when unset. Assigning it to a long unboxes it and throws
     * NullPointerException in that case. OrderDetailsBean declares the same name as a primitive
     * int.
     */
    public Long getIte_commodity_quantity_package() {
        return ite_commodity_quantity_package;
    }

    public void setIte_commodity_quantity_package(Long ite_commodity_quantity_package) {
        this.ite_commodity_quantity_package = ite_commodity_quantity_package;
    }

    public String getIte_commodity_unit() {
        return ite_commodity_unit;
    }

    public void setIte_commodity_unit(String ite_commodity_unit) {
        this.ite_commodity_unit = ite_commodity_unit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns 0 when no status was set, since the field is a primitive.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
