/*
 * Plain data holder for one free-product record: a quantity, a process value, a category id, a
 * type and an image string. Each field has a getter and a setter that store and return it
 * unchanged. The three TYPE constants give the values 1, 2 and 3 that the type field can be
 * compared against.
 */
package com.cytalia.shop.entity;

public class FreeProductEntity {
    public static final int TYPE_RECEIVED = 1;
    public static final int TYPE_ACQUIRED = 2;
    public static final int TYPE_ALL = 3;

    private int quantity_get;
    private int process;
    private String ite_category_id;
    private int type;
    private String img;

    public int getQuantity_get() {
        return quantity_get;
    }

    public void setQuantity_get(int quantity_get) {
        this.quantity_get = quantity_get;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getIte_category_id() {
        return ite_category_id;
    }

    public void setIte_category_id(String ite_category_id) {
        this.ite_category_id = ite_category_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
