/*
 * Holds one plan entry: an id, day, weekday and time strings, a duration as text and a duration in
 * whole minutes, each with a plain getter and setter.
 */
package com.dev.commonlib.bean.resp.account;

public class RespMaskPlanModel {
    private String id;
    private String day;
    private String weekday;
    private String time;
    /**
     * Kept as text next to minute_duration; the class does not keep the two in step, so each
     * setter changes only its own field.
     */
    private String time_duration;
    /**
     * An int, so it reads 0 when never set.
     */
    private int minute_duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime_duration() {
        return time_duration;
    }

    public void setTime_duration(String time_duration) {
        this.time_duration = time_duration;
    }

    public int getMinute_duration() {
        return minute_duration;
    }

    public void setMinute_duration(int minute_duration) {
        this.minute_duration = minute_duration;
    }
}
