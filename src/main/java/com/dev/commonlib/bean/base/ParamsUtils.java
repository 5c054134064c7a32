package com.dev.commonlib.bean.base;

import com.google.gson.GsonBuilder;
import com.dev.commonlib.bean.req.base.ReqBaseParams;

/**
 * 请求参数工具类，构建ReqBaseParams对象
 */

public class ParamsUtils {

    /**
     * Gson leaves null fields out here. baseParamsIncludeNull writes them as null.
     */
    public static ReqBaseParams baseParams(Object t){
        return new ReqBaseParams(new GsonBuilder().create().toJson(t));
    }

    /**
     * 参数对象里所有的属性都全部添加
     */
    public static ReqBaseParams baseParamsIncludeNull(Object t){
        return new ReqBaseParams(new GsonBuilder().serializeNulls().create().toJson(t));
    }
}
