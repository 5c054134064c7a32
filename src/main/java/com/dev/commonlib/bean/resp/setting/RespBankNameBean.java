/*
 * Holds a single value string with its getter and setter.
 */
package com.dev.commonlib.bean.resp.setting;

public class RespBankNameBean {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
