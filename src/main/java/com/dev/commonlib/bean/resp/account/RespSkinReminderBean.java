/*
 * Holds one reminder record: ids, create and update times as strings, a remark, a validity int, a
 * clock time as a long, and the weekdays both as a comma string and as a list of labels. Every
 * accessor reads or writes one field directly. Nothing here derives weekStr from weekdays, so
 * callers set both themselves. A deletion flag defaults to false.
 */
package com.dev.commonlib.bean.resp.account;

import java.util.List;

/**
 * @description: 肤护提醒
 */
public class RespSkinReminderBean {

    private String id;
    private String create_time;
    private String remark;
    private String update_time;
    private String mem_user_id;
    private int is_valid;
    /**
     * A primitive long, so an absent time reads as 0. Its accessors are named getTime_clock and
     * setTime_clock.
     */
    private long  time_clock;//时间戳 时分
    /**
     * Stored as the raw comma-separated string without parsing. Java's String.split(",") on the
     * sample "1,2,3,5," yields four items, because trailing empty strings are dropped.
     */
    private String weekdays;//：1,2,3,5,
    /**
     * The getter returns the stored list itself, so a caller that changes the returned list
     * changes this bean's list too. The field is null until it is set.
     */
    private List<String> weekStr;//：周一，周二
    private boolean isNeedDelete = false;//需要删除
    public List<String> getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(List<String> weekStr) {
        this.weekStr = weekStr;
    }

    public boolean isNeedDelete() {
        return isNeedDelete;
    }

    /**
     * The accessors are isNeedDelete and setNeedDelete, so under JavaBeans naming the property is
     * needDelete, not isNeedDelete.
     */
    public void setNeedDelete(boolean needDelete) {
        isNeedDelete = needDelete;
    }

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

    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    public long getTime_clock() {
        return time_clock;
    }

    public void setTime_clock(long time_clock) {
        this.time_clock = time_clock;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
