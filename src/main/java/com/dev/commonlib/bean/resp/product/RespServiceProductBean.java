/*
 * Data holder for one service product record: each private field has a plain getter and setter,
 * and no method reads or changes any other field. Unlike RespProductTypeBean.getId, getId here
 * returns the stored id as is, including null when never set. Numeric fields read 0 until set, and
 * nothing checks ranges or relations between them.
 */
package com.dev.commonlib.bean.resp.product;

public class RespServiceProductBean {

    private String id;
    private String create_time;
    private String update_time;
    /**
     * ite_category_id and mem_user_id are String references stored without any validation; null
     * passes through the setters and back out of the getters.
     */
    private String ite_category_id;
    private String mem_user_id;
    /**
     * is_valid is an int, so its accessors are getIs_valid and setIs_valid, and any int value is
     * accepted unchanged.
     */
    private int is_valid;
    /**
     * time_begin and time_end are ints stored as given, and nothing here ensures time_begin is not
     * after time_end. create_time and update_time, by contrast, are Strings.
     */
    private int time_begin;
    private int time_end;
    private int days_cycle;
    private int quantity_get;
    private int quantity_package;
    private String code;
    /**
     * The count_ fields are separate ints with no derived values. For example, count_package_total
     * is not computed from quantity_package or count_total, so callers must set each one.
     */
    private int count_total;
    private int count_acquired;
    private int count_received;
    private int count_package_total;
    private int count_package_received;
    private int count_package_acquired;
    private int count_process;
    /**
     * second_remain is independent of time_begin and time_end: setting either time does not
     * recompute it, so a caller that changes one must update the other itself.
     */
    private int second_remain;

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

    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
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

    public int getDays_cycle() {
        return days_cycle;
    }

    public void setDays_cycle(int days_cycle) {
        this.days_cycle = days_cycle;
    }

    public int getQuantity_get() {
        return quantity_get;
    }

    public void setQuantity_get(int quantity_get) {
        this.quantity_get = quantity_get;
    }

    public int getQuantity_package() {
        return quantity_package;
    }

    public void setQuantity_package(int quantity_package) {
        this.quantity_package = quantity_package;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSecond_remain() {
        return second_remain;
    }

    public void setSecond_remain(int second_remain) {
        this.second_remain = second_remain;
    }

    public int getCount_total() {
        return count_total;
    }

    public void setCount_total(int count_total) {
        this.count_total = count_total;
    }

    public int getCount_acquired() {
        return count_acquired;
    }

    public void setCount_acquired(int count_acquired) {
        this.count_acquired = count_acquired;
    }

    public int getCount_received() {
        return count_received;
    }

    public void setCount_received(int count_received) {
        this.count_received = count_received;
    }

    public int getCount_package_total() {
        return count_package_total;
    }

    public void setCount_package_total(int count_package_total) {
        this.count_package_total = count_package_total;
    }

    public int getCount_package_received() {
        return count_package_received;
    }

    public void setCount_package_received(int count_package_received) {
        this.count_package_received = count_package_received;
    }

    public int getCount_package_acquired() {
        return count_package_acquired;
    }

    public void setCount_package_acquired(int count_package_acquired) {
        this.count_package_acquired = count_package_acquired;
    }

    public int getCount_process() {
        return count_process;
    }

    public void setCount_process(int count_process) {
        this.count_process = count_process;
    }
}
