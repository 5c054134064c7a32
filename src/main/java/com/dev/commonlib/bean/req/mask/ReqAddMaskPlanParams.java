/*
 * Pairs a mem_user_id with a minute_duration; the only constructor requires both, so no instance
 * exists without them being assigned.
 */
package com.dev.commonlib.bean.req.mask;

public class ReqAddMaskPlanParams {
    private String mem_user_id;
    private int minute_duration;

    /**
     * minute_duration is stored without a range check, so zero or negative values pass through
     * unchanged.
     */
    public ReqAddMaskPlanParams(String mem_user_id, int minute_duration) {
        this.mem_user_id = mem_user_id;
        this.minute_duration = minute_duration;
    }

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }

    public int getMinute_duration() {
        return minute_duration;
    }

    public void setMinute_duration(int minute_duration) {
        this.minute_duration = minute_duration;
    }
}
