/*
 * Holds a single url string for an uploaded image.
 */
package com.dev.commonlib.bean.resp.setting;

public class RespUploadImageBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
