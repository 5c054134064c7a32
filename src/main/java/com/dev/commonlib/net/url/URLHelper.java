/*
 * Supplies the server base URL and the web page addresses built from it. Most of the page getters
 * add a path to baseUrl(), which reads a system property and falls back to the release model's
 * address. Many addresses end in "=" or "/", so the caller appends a user id, an item id or an
 * article key.
 */
package com.dev.commonlib.net.url;

/**
 * Desc: url地址协助类
 */
public class URLHelper {


    /**
     * Always returns a new release model; the debug model is not chosen here.
     */
    private static ExtModel getExtModel() {
        return new ExtReleaseModel();
    }

    public static String baseUrl() {
        // The shop.baseUrl setting points the app at another server.
        return System.getProperty("shop.baseUrl", getExtModel().getBaseURL());
    }

    // 用户协议
    public static final String USER_AGREEMENT = "f958bc7bdcd43f7b8ff25a41cba07c96";

    // 关于我们
    public static final String ABOUT_US_ = "fb2ac46eed7e10ed9001b67b3808de88";

    // 平台官方
    public static final String OFFICIAL_NOTICE = "60d5efe29143fa824a98091f3228a9e5";

    // APP下载新版本地址
    public static final String APP_NEW_VERSION_DOWLOAD = "https://mob.shopdemo.example/download";

    // 问卷地址
    public static String getMaskQuestion() {
        // The address ends in "mem_user_id=", so the caller appends the user id directly.
        return baseUrl() + "/index/page/survey?mem_user_id=";
    }

    // 项目方案地址
    public static String getMaskPlanUrl() {
        // This host is fixed and ignores the shop.baseUrl setting.
        return "https://app.shopdemo.example/project/index?mem_user_id=";
    }

    // 邀请朋友地址
    public static String getFriendsShareUrl() {
        // The redirect value is a path with its own query, and the appended id lands at the very
        // end of the whole string.
        return baseUrl() + "/weixin/index/passport?redirect=/weixin/share/redpacket?mem_user_id=";
    }

    // 邀请达人地址
    public static String getDistributorHomeUrl() {
        // The shop.appUrl setting points the dealer site at another host.
        return System.getProperty("shop.appUrl", "https://app.shopdemo.example") + "/passport?cha_distributor_id=";
    }

    // 朋友分享地址
    public static String getRecFriendsShareUrl() {
        return baseUrl() + "/weixin/share/recommend?mem_user_id=";
    }

    // 商品分享地址
    public static String getProductShareUrl() {
        return baseUrl() + "/weixin/share/commodity?id=";
    }

    // 达人分享地址
    public static String getDistributorShareUrl() {
        return baseUrl() + "/weixin/index/passport?redirect=/weixin/dealer/invite?referer_id=";
    }

    // 活动地址
    public static String getLuckDrawUrl() {
        return baseUrl() + "/index/page/activity?mem_user_id=";
    }

    // 微信活动地址
    public static String getLuckDrawUrlToWx() {
        return baseUrl() + "/weixin/index/page/activity?mem_user_id=";
    }

    // 红包地址
    public static String getActivityRedUrl() {
        return baseUrl() + "/index/page/redpacket?mem_user_id=";
    }

    // 帮助地址
    public static String getHelpUrl() {
        // This host is fixed, so the shop.baseUrl setting does not change it.
        return "https://app.shopdemo.example/help/index?mem_user_id=";
    }

    // 图片海报地址
    public static String getPostUrl(){
        return baseUrl() + "/index/image/post?mem_user_id=";
    }

    // 基础协议
    public static String getBaseAgreementUrl() {
        // The trailing slash lets the caller append an article key as the next path segment.
        return baseUrl() + "/article/";
    }
}
