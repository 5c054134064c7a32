package com.dev.commonlib.bean.req;

/**
 * Slide list request; code names the slide position, e.g. "INDEX_PRIMARY".
 */
public class ReqBannerParams {
    private String code;

    public ReqBannerParams(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
