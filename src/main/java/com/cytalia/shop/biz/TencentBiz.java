/*
 * Holds one WeChat SDK API object for the app, created with the application context and registered
 * with the app id. The field initializer builds it when the single instance is constructed, and
 * getWXApi rebuilds it under the instance's lock if it is ever null.
 */
package com.cytalia.shop.biz;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TencentBiz {

    private static final Object s_lockObj = new Object();
    private static TencentBiz inst;

    private IWXAPI wxApi = getWxapi();
    public static TencentBiz getInstance() {
        if (inst == null) {
            synchronized (s_lockObj) {
                if (inst == null) {
                    inst = new TencentBiz();
                }
            }
        }
        return inst;
    }

    private TencentBiz() {
    }

    private IWXAPI getWxapi() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(Utils.getApp(), "YOUR_WX_APP_ID", true);
        msgApi.registerApp("YOUR_WX_APP_ID");
        return msgApi;
    }

    public synchronized IWXAPI getWXApi() {
        if (wxApi == null) {
            wxApi = getWxapi();
        }
        return wxApi;
    }
}
