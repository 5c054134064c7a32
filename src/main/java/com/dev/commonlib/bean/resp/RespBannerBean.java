/*
 * Holds one thumb string, read and written through its getter and setter.
 */
package com.dev.commonlib.bean.resp;

public class RespBannerBean {
    private String thumb;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
