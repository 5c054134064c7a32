/*
 * Wraps a single title string, given at construction and replaceable through the setter.
 */
package com.dev.commonlib.bean.resp;

public class ManagerFinanceMenuBean {
    private String title;

    public ManagerFinanceMenuBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
