/*
 * Holds the same is_valid, time_clock, weekdays and remark fields as ReqAddMaskNoticeParams, but
 * keyed by id instead of mem_user_id.
 */
package com.dev.commonlib.bean.req.mask;

public class ReqEditMaskNoticeParams {
    private String id;
    /**
     * is_valid and time_clock start at 0 and the strings at null, so an unset field cannot be told
     * apart from an explicit 0 or null.
     */
    private int is_valid;
    private long time_clock;
    private String weekdays;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
