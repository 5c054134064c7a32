/*
 * Holds shipment details for an order: company name, tracking number, status name and amount as
 * strings, plus a list of nested LogsJsonBean entries that each pair an event date with an event
 * text. Callers read the list through getLogs_json and walk its entries in the stored order.
 */
package com.dev.commonlib.bean.resp.order;

import java.util.List;

public class OrderLogiticsBean {
    private String del_company_name;
    private String number;
    private String status_name;
    /**
     * A string, so no numeric rounding or formatting is applied here.
     */
    private String amount;
    /**
     * Null until set, and getLogs_json hands back this same list rather than a copy, so callers
     * must check for null before iterating.
     */
    private List<LogsJsonBean> logs_json;

    public String getDel_company_name() {
        return del_company_name;
    }

    public void setDel_company_name(String del_company_name) {
        this.del_company_name = del_company_name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List<LogsJsonBean> getLogs_json() {
        return logs_json;
    }

    public void setLogs_json(List<LogsJsonBean> logs_json) {
        this.logs_json = logs_json;
    }

    /**
     * A static nested class, so entries can be created without an outer instance.
     */
    public static class LogsJsonBean {
        private String event_date;
        private String event;

        public String getEvent_date() {
            return event_date;
        }

        public void setEvent_date(String event_date) {
            this.event_date = event_date;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }
    }
}
