/*
 * Deprecated serializable bean whose only field defaults to the REQ_DATA_TAG marker string; the
 * setter can overwrite it, including with null.
 */
package com.dev.commonlib.bean.base;

import java.io.Serializable;

@Deprecated
public class ReqDataBaseModel implements Serializable {

    public static final String REQ_DATA_TAG="###TAG#DATA###";
    private String reqDataBaseModelTag = REQ_DATA_TAG;

    public String getReqDataBaseModelTag() {
        return reqDataBaseModelTag;
    }

    public void setReqDataBaseModelTag(String reqDataBaseModelTag) {
        this.reqDataBaseModelTag = reqDataBaseModelTag;
    }
}
