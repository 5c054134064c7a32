/*
 * Describes one product: ids, name, texts, a cover image, prices as strings, int flags for vip and
 * category permissions, and a list of nested ThunbBean images that each hold a src string. Besides
 * these, num and isChecked carry a per-item quantity and selection. The class and its nested type
 * implement Serializable, so a whole instance, list included, can go through Java serialization as
 * long as the list object itself is serializable.
 */
package com.dev.commonlib.bean.resp.product;

import java.io.Serializable;
import java.util.List;

public class RespProductBean implements Serializable {
    private String id;
    private String ite_category_id;
    private String name;
    private String description;
    private String content;
    private String thumb_cover;
    /**
     * Prices are strings, so any sum or comparison must parse them first; nothing here converts
     * them.
     */
    private String price;
    private String price_display;
    /**
     * Starts as an empty string rather than null, so string methods can be called on it even when
     * it was never set; calling setPrice_original(null) removes that guarantee.
     */
    private String price_original = "";
    /**
     * These int flags read 0 when unset, and no other value is enforced.
     */
    private int is_vip;
    private int ite_category_is_can_consume;
    private int ite_category_is_can_coupon;
    private int ite_category_is_can_redpacket;
    private List<ThunbBean> thumbs;

    /**
     * Client-side quantity and selection state, not sent by the server. The quantity starts at 1.
     */
    private int num = 1;
    /**
     * Reads false until setChecked runs.
     */
    private boolean isChecked;

    public int getNum() {
        return num;
    }

    /**
     * No lower bound, so 0 or a negative quantity is stored as given.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Paired with isChecked as getter, the usual boolean bean naming for a field called isChecked.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIte_category_id() {
        return ite_category_id;
    }

    public void setIte_category_id(String ite_category_id) {
        this.ite_category_id = ite_category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumb_cover() {
        return thumb_cover;
    }

    public void setThumb_cover(String thumb_cover) {
        this.thumb_cover = thumb_cover;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_display() {
        return price_display;
    }

    public void setPrice_display(String price_display) {
        this.price_display = price_display;
    }

    public String getPrice_original() {
        return price_original;
    }

    public void setPrice_original(String price_original) {
        this.price_original = price_original;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getIte_category_is_can_consume() {
        return ite_category_is_can_consume;
    }

    public void setIte_category_is_can_consume(int ite_category_is_can_consume) {
        this.ite_category_is_can_consume = ite_category_is_can_consume;
    }

    public int getIte_category_is_can_coupon() {
        return ite_category_is_can_coupon;
    }

    public void setIte_category_is_can_coupon(int ite_category_is_can_coupon) {
        this.ite_category_is_can_coupon = ite_category_is_can_coupon;
    }

    public int getIte_category_is_can_redpacket() {
        return ite_category_is_can_redpacket;
    }

    public void setIte_category_is_can_redpacket(int ite_category_is_can_redpacket) {
        this.ite_category_is_can_redpacket = ite_category_is_can_redpacket;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this product;
     * it may be null.
     */
    public List<ThunbBean> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<ThunbBean> thumbs) {
        this.thumbs = thumbs;
    }

    /**
     * Static and Serializable as well, since the serializable product holds a list of these.
     */
    public static class ThunbBean implements Serializable {
        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
