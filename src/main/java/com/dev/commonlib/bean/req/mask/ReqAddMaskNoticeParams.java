/*
 * Groups a mem_user_id with an is_valid int, a time_clock long, a weekdays string and a remark,
 * all stored as given. Nothing has a default beyond Java's own, so is_valid and time_clock start
 * at 0 and the strings at null until a setter runs.
 */
package com.dev.commonlib.bean.req.mask;

public class ReqAddMaskNoticeParams {
    private String mem_user_id;
    private int is_valid;
    private long time_clock;
    private String weekdays;
    private String remark;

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
