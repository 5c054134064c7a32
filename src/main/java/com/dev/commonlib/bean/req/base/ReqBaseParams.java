package com.dev.commonlib.bean.req.base;

/**
 * Request body wrapping the JSON of a params bean (see ParamsUtils). MyGsonConverterFactory sends
 * that JSON as it is, so the server receives the params object itself.
 */
public class ReqBaseParams {
    private String json;

    public ReqBaseParams(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
