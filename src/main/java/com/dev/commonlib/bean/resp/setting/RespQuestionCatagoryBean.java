/*
 * Holds one category as id, name and description strings, each with a plain getter and setter.
 */
package com.dev.commonlib.bean.resp.setting;

public class RespQuestionCatagoryBean {
    /**
     * Stored as a string, not a number, so ids must be compared as text, for example with equals.
     */
    private String id;
    private String name;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
