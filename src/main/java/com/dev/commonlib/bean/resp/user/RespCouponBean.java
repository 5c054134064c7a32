/*
 * Data holder for one coupon, with one plain getter and setter per private field and no other
 * logic. Several values appear twice, once as an int and once as a separate String:
 * is_verification and is_verification_name, type and type_name, and each int time with its _date
 * String. The two forms are set independently, so nothing keeps them in agreement.
 */
package com.dev.commonlib.bean.resp.user;

public class RespCouponBean {

    private String id;
    private String create_time;
    private String update_time;
    private String mem_user_id;
    /**
     * is_verification is an int whose accessors are getIs_verification and setIs_verification; any
     * int value is accepted unchanged.
     */
    private int is_verification;
    private String is_verification_name;
    private String ite_category_id;

    private String ite_commodity_id;
    private int type;
    /**
     * The int begin, end and verification times are stored as given with no ordering check, and an
     * unset one reads as 0.
     */
    private int time_begin;
    private int time_end;
    private int time_verification;
    /**
     * amount and amount_threshold are Strings that are never parsed here. A caller comparing an
     * amount against its threshold has to convert both, and must handle null when either was never
     * set.
     */
    private String amount;
    private String amount_threshold;
    private String name;
    private String type_name;

    /**
     * The _date Strings are not derived from the int times: setTime_end(5) leaves time_end_date as
     * it was.
     */
    private String time_begin_date;
    private String time_end_date;
    /**
     * time_verfication_date keeps this spelling in getTime_verfication_date and
     * setTime_verfication_date, so it differs from time_verification. Renaming the field means
     * renaming both accessors.
     */
    private String time_verfication_date;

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

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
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

    public int getIs_verification() {
        return is_verification;
    }

    public void setIs_verification(int is_verification) {
        this.is_verification = is_verification;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTime_begin() {
        return time_begin;
    }

    public void setTime_begin(int time_begin) {
        this.time_begin = time_begin;
    }

    public int getTime_end() {
        return time_end;
    }

    public void setTime_end(int time_end) {
        this.time_end = time_end;
    }

    public int getTime_verification() {
        return time_verification;
    }

    public void setTime_verification(int time_verification) {
        this.time_verification = time_verification;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount_threshold() {
        return amount_threshold;
    }

    public void setAmount_threshold(String amount_threshold) {
        this.amount_threshold = amount_threshold;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_verification_name() {
        return is_verification_name;
    }

    public void setIs_verification_name(String is_verification_name) {
        this.is_verification_name = is_verification_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getTime_begin_date() {
        return time_begin_date;
    }

    public void setTime_begin_date(String time_begin_date) {
        this.time_begin_date = time_begin_date;
    }

    public String getTime_end_date() {
        return time_end_date;
    }

    public void setTime_end_date(String time_end_date) {
        this.time_end_date = time_end_date;
    }

    public String getTime_verfication_date() {
        return time_verfication_date;
    }

    public void setTime_verfication_date(String time_verfication_date) {
        this.time_verfication_date = time_verfication_date;
    }
}
