/*
 * Data holder for one product type, kept as private fields with a plain getter and setter for
 * each, plus one boolean selection flag that isn't among the other fields. Only getId changes a
 * value on the way out. Every other getter returns what was last set, or the Java default (0, null
 * or false) when nothing was. No method reads another field, so values can be set in any order.
 */
package com.dev.commonlib.bean.resp.product;

import com.dev.commonlib.utils.EmptyUtils;

public class RespProductTypeBean {

    /**
     * Counters and quantities are plain ints, so an unset one reads as 0 and can't be told apart
     * from a real zero. Nothing here checks how they relate, for example that count_acquired stays
     * within count_total.
     */
    private int     count_acquired;
    private int     count_package_acquired;
    private int     count_package_received;
    private String  create_time;
    private int     days_cycle;
    private String  description;
    private int     count_package_total;
    /**
     * The is_ flags are stored as int, not boolean, so any int value passes through unchanged.
     * Their accessors are getIs_enable and setIs_enable rather than a boolean isX form.
     */
    private int     is_enable;
    private int     is_can_consume;
    private int     is_can_coupon;
    private String  name;
    private String  notice;
    private int     count_process;
    private int     count_received;
    private int     quantity_get;
    private int     quantity_package;
    private String  icon_acquired;
    private String  icon_able;
    private String  icon_received;
    private int     count_total;
    private String  unit;
    private String  update_time;
    private int     type;
    /**
     * id is the one String key among mostly int fields; see getId for how an empty value is
     * returned.
     */
    private String    id;
    private int     sort;
    private int     is_can_redpacket;

    /**
     * Selection state with no counterpart among the other fields: it starts false and only
     * setChecked changes it. Because its accessors are isChecked and setChecked, bean-style tools
     * see a property named checked rather than isChecked.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Returns "" whenever EmptyUtils.isEmpty(id) is true, otherwise the stored id itself. So getId
     * can differ from the raw field that setId wrote: if the stored value is judged empty, callers
     * get "" rather than that value, while the field keeps it.
     */
    public String getId() {
        return EmptyUtils.isEmpty(id) ? "":id;
    }

    /**
     * Stores the value exactly as given, with no emptiness check; getId applies that check on read
     * instead.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Times are kept as Strings and never parsed here, so their format is whatever the setter
     * received.
     */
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

    public int getIs_can_consume() {
        return is_can_consume;
    }

    public void setIs_can_consume(int is_can_consume) {
        this.is_can_consume = is_can_consume;
    }

    public int getIs_can_coupon() {
        return is_can_coupon;
    }

    public void setIs_can_coupon(int is_can_coupon) {
        this.is_can_coupon = is_can_coupon;
    }

    public int getIs_can_redpacket() {
        return is_can_redpacket;
    }

    public void setIs_can_redpacket(int is_can_redpacket) {
        this.is_can_redpacket = is_can_redpacket;
    }

    public int getIs_enable() {
        return is_enable;
    }

    public void setIs_enable(int is_enable) {
        this.is_enable = is_enable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIcon_able() {
        return icon_able;
    }

    public void setIcon_able(String icon_able) {
        this.icon_able = icon_able;
    }

    public String getIcon_acquired() {
        return icon_acquired;
    }

    public void setIcon_acquired(String icon_acquired) {
        this.icon_acquired = icon_acquired;
    }

    public String getIcon_received() {
        return icon_received;
    }

    public void setIcon_received(String icon_received) {
        this.icon_received = icon_received;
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

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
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

    public int getCount_package_acquired() {
        return count_package_acquired;
    }

    public void setCount_package_acquired(int count_package_acquired) {
        this.count_package_acquired = count_package_acquired;
    }

    public int getCount_package_received() {
        return count_package_received;
    }

    public void setCount_package_received(int count_package_received) {
        this.count_package_received = count_package_received;
    }

    public int getCount_process() {
        return count_process;
    }

    public void setCount_process(int count_process) {
        this.count_process = count_process;
    }
}
