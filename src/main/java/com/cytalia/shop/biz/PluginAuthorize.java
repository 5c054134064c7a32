/*
 * Singleton that starts WeChat login authorization and relays the resulting code to a single
 * registered listener. sendPluginAuthorie sends a request with scope snsapi_userinfo only when
 * WeChat is installed. onAuthorizeResult forwards a code to whichever listener was set last.
 */
package com.cytalia.shop.biz;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class PluginAuthorize {
    private static volatile PluginAuthorize instance = null;
    private static final PluginAuthorize lock = new PluginAuthorize();
    private authorizeResultLister listener;

    public interface authorizeResultLister {
        void onAuthorizeResult(String code);
    }

    private PluginAuthorize() {
        super();
    }

    public void setAuthorizeResultLister(authorizeResultLister listener) {
        this.listener = listener;
    }

    public static PluginAuthorize getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PluginAuthorize();
                }
            }
        }
        return instance;
    }

    // 发送微信授权请求
    public void sendPluginAuthorie() {
        // If WeChat is not installed, nothing is sent and the listener is never called, so callers
        // get no signal for that case.
        if (TencentBiz.getInstance().getWXApi().isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "MYWXAuth";
            TencentBiz.getInstance().getWXApi().sendReq(req);
        }
    }

    public Boolean openWechat(){
        return TencentBiz.getInstance().getWXApi().openWXApp();
    }

    // 授权结果回调
    public void onAuthorizeResult(String code) {
        // Without a listener the code is dropped; setting a new listener replaces the old one.
        if (this.listener != null) {
            this.listener.onAuthorizeResult(code);
        }
    }

}
