/*
 * Declares the HTTP endpoints as a Retrofit service. Retrofit turns each method into one request,
 * taking the method and path from the annotation and the body from the parameter. Every method
 * returns an RxJava Observable, so a request only goes out when that Observable is subscribed, and
 * a successful call emits one parsed body and completes. Most methods post a single ReqBaseParams
 * body, written by whichever converter the Retrofit instance was built with. All but getPostImg
 * expect a WrapBean whose type argument names the payload. The interface holds no state; base URL,
 * converter and call adapter come from the code that builds the client.
 */
package com.dev.commonlib.net;

import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.base.ReqBaseParams;
import com.dev.commonlib.bean.resp.RespBannerBean;
import com.dev.commonlib.bean.resp.RespVersionBean;
import com.dev.commonlib.bean.resp.account.RespMarketingModel;
import com.dev.commonlib.bean.resp.account.RespMaskPlanModel;
import com.dev.commonlib.bean.resp.account.RespMsgMode;
import com.dev.commonlib.bean.resp.account.RespSkinReminderBean;
import com.dev.commonlib.bean.resp.login.RespALiUserInfoBean;
import com.dev.commonlib.bean.resp.order.OrderChildBean;
import com.dev.commonlib.bean.resp.order.OrderDetailsBean;
import com.dev.commonlib.bean.resp.order.OrderLogiticsBean;
import com.dev.commonlib.bean.resp.order.ReqWxOrderBean;
import com.dev.commonlib.bean.resp.order.RespOrderPriceBean;
import com.dev.commonlib.bean.resp.order.ResqCreateOrderBean;
import com.dev.commonlib.bean.resp.order.ResqDeliveryCompanyBean;
import com.dev.commonlib.bean.resp.order.ResqOrderDeliveryPriceBean;
import com.dev.commonlib.bean.resp.product.RespProductBean;
import com.dev.commonlib.bean.resp.product.RespProductTypeBean;
import com.dev.commonlib.bean.resp.product.RespServiceProductBean;
import com.dev.commonlib.bean.resp.setting.AddressBean;
import com.dev.commonlib.bean.resp.setting.RespBankNameBean;
import com.dev.commonlib.bean.resp.setting.RespHotQuestionListBean;
import com.dev.commonlib.bean.resp.setting.RespQuestionCatagoryBean;
import com.dev.commonlib.bean.resp.setting.RespUploadImageBean;
import com.dev.commonlib.bean.resp.user.RespCashDetailsBean;
import com.dev.commonlib.bean.resp.user.RespCashWayBean;
import com.dev.commonlib.bean.resp.user.RespCouponBean;
import com.dev.commonlib.bean.resp.user.RespHelpBean;
import com.dev.commonlib.bean.resp.user.UserModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Paths that start with a slash replace the base URL's own path and keep only its scheme and host.
 * The two paths written without one, index/image/post and api/sns.article/list, are appended to
 * the base URL's path instead. For example, with a base URL whose path is /app/, login goes to
 * /api/mem.user/login but articleList goes to /app/api/sns.article/list, not to the
 * /api/cms.article/list used by the question calls. queryNewVersion is the only GET and carries
 * its platform=android query in the annotation. A failed HTTP status or a network error reaches
 * the subscriber through onError, not as a WrapBean.
 */
public interface ApiService {
    /**
     * 登录
     */
    @POST("/api/mem.user/login")
    Observable<WrapBean<UserModel>> login(@Body ReqBaseParams baseParams);

    /**
     * A raw WrapBean, as here and on most write calls below, leaves the payload type open. Only
     * the wrapper can be read with a static type, and anything inside it has to be cast by the
     * caller. Giving such a method a type argument changes what the converter builds for the
     * payload, so callers that cast it must change with it.
     */
    @POST("/api/mem.user/unregister")
    Observable<WrapBean> unregister(@Body ReqBaseParams baseParams);

    /**
     * ResponseBody is handed back unconverted, so the caller reads the bytes itself and must close
     * the body to free the connection. No body parameter is declared, so Retrofit sends this POST
     * with an empty body; productType, companyList and queryAliAuthInfo below behave the same way.
     * The query string is fixed in the annotation and goes out unchanged on every call, and the
     * path has no leading slash, so it sits under the base URL's path.
     */
    @POST("index/image/post?mem_user_id=MEM_USER_ID_PLACEHOLDER")
    Observable<ResponseBody> getPostImg();

    /**
     * 广告轮播
     */
    @POST("/api/sys.slide/list")
    Observable<WrapBean<List<RespBannerBean>>> banner(@Body ReqBaseParams baseParams);

//====================================用户模块接口=============================

    /**
     * 注册
     */
    @POST("/api/mem.user/register")
    Observable<WrapBean<UserModel>> register(@Body ReqBaseParams baseParams);

    /**
     * 忘记密码
     */
    @POST("/api/mem.user/forget")
    Observable<WrapBean> forgetPsd(@Body ReqBaseParams baseParams);

    /**
     * Like login and register, this reads a UserModel payload. Every ReqBaseParams call shares one
     * body type, so the type alone does not show which fields an endpoint needs, and each caller
     * must fill the fields its endpoint expects. uploadImg below is the exception. It takes an
     * OkHttp RequestBody, which Retrofit sends as the caller built it, content type included,
     * without passing it through the converter.
     */
    @POST("/api/mem.user/view")
    Observable<WrapBean<UserModel>> queryUser(@Body ReqBaseParams baseParams);

    /**
     * 发送验证码
     */
    @POST("/api/mem.verify/add")
    Observable<WrapBean> sendVerify(@Body ReqBaseParams baseParams);

    /**
     * 修改密码
     */
    @POST("/api/mem.user/password")
    Observable<WrapBean> modifyPsd(@Body ReqBaseParams baseParams);

    /**
     * 编辑用户信息
     */
    @POST("/api/mem.user/edit")
    Observable<WrapBean> modifyUser(@Body ReqBaseParams baseParams);

    /**
     * 图片上传
     */
    @POST("/api/image/upload")
    Observable<WrapBean<RespUploadImageBean>> uploadImg(@Body RequestBody body);

    /**
     * 用户消费券列表
     */
    @POST("/api/mar.consume/list")
    Observable<WrapBean<List<RespMarketingModel>>> consumeList(@Body ReqBaseParams baseParams);

    /**
     * 用户优惠券列表
     */
    @POST("/api/mar.coupon/list")
    Observable<WrapBean<List<RespMarketingModel>>> couponList(@Body ReqBaseParams baseParams);

    /**
     * 用户红包列表
     */
    @POST("/api/mar.redpacket/list")
    Observable<WrapBean<List<RespMarketingModel>>> redPacketList(@Body ReqBaseParams baseParams);

    /**
     * 用户粉丝列表
     */
    @POST("/api/mem.user/list")
    Observable<WrapBean<List<UserModel>>> fansList(@Body ReqBaseParams baseParams);

    /**
     * 用户消息列表
     */
    @POST("/api/mem.message/list")
    Observable<WrapBean<List<RespMsgMode>>> msgList(@Body ReqBaseParams baseParams);

//====================================用户模块接口=============================

//====================================产品模块接口=============================

    /**
     * 产品分类
     */
    @POST("/api/ite.category/list")
    Observable<WrapBean<List<RespProductTypeBean>>> productType();

    /**
     * 产品列表
     */
    @POST("/api/ite.commodity/list")
    Observable<WrapBean<List<RespProductBean>>> productList(@Body ReqBaseParams baseParams);

    /**
     * 产品详情
     */
    @POST("/api/ite.commodity/view")
    Observable<WrapBean<RespProductBean>> productDetails(@Body ReqBaseParams baseParams);

    /**
     * 给商品服务项
     */
    @POST("/api/sal.service/view")
    Observable<WrapBean<RespServiceProductBean>> queryService(@Body ReqBaseParams baseParams);

//====================================产品模块接口=============================

//====================================地址模块接口=============================

    /**
     * 地址编辑
     */
    @POST("/api/mem.delivery/edit")
    Observable<WrapBean> editAddress(@Body ReqBaseParams baseParams);

    /**
     * 地址删除
     */

    @POST("/api/mem.delivery/delete")
    Observable<WrapBean> deleteAddress(@Body ReqBaseParams baseParams);

    /**
     * 地址新增
     */
    @POST("/api/mem.delivery/add")
    Observable<WrapBean> addNewAddress(@Body ReqBaseParams baseParams);

    /**
     * 地址新增
     */
    @POST("/api/mem.delivery/add")
    Observable<WrapBean> addAddress(@Body ReqBaseParams baseParams);

    /**
     * 地址列表
     */
    @POST("/api/mem.delivery/list")
    Observable<WrapBean<List<AddressBean>>> getAddressList(@Body ReqBaseParams baseParams);

    /**
     * 地址列表
     */
    @POST("/api/mem.delivery/list")
    Observable<WrapBean> addressList(@Body ReqBaseParams baseParams);

//====================================地址模块接口=============================

//====================================设置模块接口=============================

    /**
     * 常见问题分类
     */
    @POST("/api/cms.category/list")
    Observable<WrapBean<List<RespQuestionCatagoryBean>>> queryQuestionCategoryList(@Body ReqBaseParams baseParams);

    /**
     * 问题列表
     */
    @POST("/api/cms.article/list")
    Observable<WrapBean<List<RespHotQuestionListBean>>> queryQuestionList(@Body ReqBaseParams baseParams);

    /**
     * 文章列表
     */
    @POST("api/sns.article/list")
    Observable<WrapBean> articleList(@Body ReqBaseParams baseParams);

    /**
     * 获取收款方式列表-- 查询可加库列表
     */
    @POST("/api/sys.collection/list")
    Observable<WrapBean<List<RespBankNameBean>>> queryBankNameCWay(@Body ReqBaseParams baseParams);

    /**
     * 新增支付方式
     */
    @POST("/api/mem.payment/add")
    Observable<WrapBean> addCashWay(@Body ReqBaseParams baseParams);

    /**
     * 删除支付方式
     */
    @POST("/api/mem.payment/delete")
    Observable<WrapBean> deleteBankCard(@Body ReqBaseParams baseParams);

    /**
     * 编辑支付方式
     */
    @POST("/api/mem.payment/edit")
    Observable<WrapBean> editCashWay(@Body ReqBaseParams baseParams);

//====================================设置模块接口=============================

//====================================订单模块接口=============================

    /**
     * 订单确定
     */
    @POST("/api/sal.order/amount")
    Observable<WrapBean<RespOrderPriceBean>> queryPrice(@Body ReqBaseParams baseParams);

    /**
     * 订单创建
     */
    @POST("/api/sal.order/add")
    Observable<WrapBean<ResqCreateOrderBean>> createOrder(@Body ReqBaseParams baseParams);

    /**
     * Posts to the same path as couponList but reads the payload as RespCouponBean instead of
     * RespMarketingModel. Other paths are also declared more than once: /api/cms.article/list by
     * queryQuestionList, queryHotQuestionList and helpList; /api/mem.delivery/list by
     * getAddressList and addressList; /api/mem.delivery/add by addNewAddress and addAddress;
     * /api/sal.comment/add by evaluateProduct and commentOrderProduct. Each annotation is
     * separate, so changing the path or payload type in one method leaves the others as they were.
     * A caller must pick the method whose declared payload matches the screen that reads it.
     */
    @POST("/api/mar.coupon/list")
    Observable<WrapBean<List<RespCouponBean>>> queryCouponList(@Body ReqBaseParams baseParams);

    /**
     * 订单列表
     */
    @POST("/api/sal.order/list")
    Observable<WrapBean<List<OrderChildBean>>> orderList(@Body ReqBaseParams baseParams);

    /**
     * 订单详情
     */
    @POST("/api/sal.order/view")
    Observable<WrapBean<OrderDetailsBean>> orderDetails(@Body ReqBaseParams baseParams);

    /**
     * 评价商品
     */
    @POST("/api/sal.comment/add")
    Observable<WrapBean> evaluateProduct(@Body ReqBaseParams baseParams);

    /**
     * 评论订单
     */
    @POST("/api/sal.comment/add")
    Observable<WrapBean> commentOrderProduct(@Body ReqBaseParams baseParams);

    /**
     * 点击订单状态
     */
    @POST("/api/sal.order/do")
    Observable<WrapBean> orderAction(@Body ReqBaseParams baseParams);

//====================================订单模块接口=============================

//====================================订单物流模块接口=============================

    /**
     * 物流公司列表
     */
    @POST("/api/del.company/list")
    Observable<WrapBean<List<ResqDeliveryCompanyBean>>> companyList();

    /**
     * 订单物流信息
     */
    @POST("/api/del.order/view")
    Observable<WrapBean<OrderLogiticsBean>> orderViewDetails(@Body ReqBaseParams baseParams);

    /**
     * 快递单号查费用
     */
    @POST("/api/del.order/amount")
    Observable<WrapBean<ResqOrderDeliveryPriceBean>> queryOrderAmount(@Body ReqBaseParams baseParams);

//====================================订单物流模块接口=============================

    /**
     * 问题列表
     */
    @POST("/api/cms.article/list")
    Observable<WrapBean<List<RespHotQuestionListBean>>> queryHotQuestionList(@Body ReqBaseParams baseParams);

//====================================提醒设置模块接口=============================

    /**
     * 添加提醒
     */
    @POST("/api/mas.clock/add")
    Observable<WrapBean> addMaskNotice(@Body ReqBaseParams baseParams);

    /**
     * 编辑提醒
     */
    @POST("/api/mas.clock/edit")
    Observable<WrapBean> editMaskNotice(@Body ReqBaseParams baseParams);

    /**
     * 删除提醒
     */
    @POST("/api/mas.clock/delete")
    Observable<WrapBean> deleteMaskNotice(@Body ReqBaseParams baseParams);

    /**
     * 查询提醒
     */
    @POST("/api/mas.clock/list")
    Observable<WrapBean<List<RespSkinReminderBean>>> queryMaskNoticeList(@Body ReqBaseParams baseParams);

    /**
     * 添加计划
     */
    @POST("/api/mas.log/add")
    Observable<WrapBean> startMaskPlan(@Body ReqBaseParams baseParams);

    /**
     * 停止计划
     */
    @POST("/api/mas.log/stop")
    Observable<WrapBean> stopMaskPlan(@Body ReqBaseParams baseParams);

    /**
     * 删除计划
     */
    @POST("/api/mas.log/delete")
    Observable<WrapBean> deleteMaskPlan(@Body ReqBaseParams baseParams);

    /**
     * 查询计划
     */
    @POST("/api/mas.log/list")
    Observable<WrapBean<List<RespMaskPlanModel>>> queryMaskPlanList(@Body ReqBaseParams baseParams);

    /**
     * 是否有计划
     */
    @POST("/api/mas.log/view")
    Observable<WrapBean> queryMaskPlanTimerring(@Body ReqBaseParams baseParams);

//====================================提醒设置模块接口=============================

//====================================帮助模块接口=============================

    /**
     * 帮助列表
     */
    @POST("/api/cms.article/list")
    Observable<WrapBean<List<RespHelpBean>>> helpList(@Body ReqBaseParams baseParams);

//====================================帮助模块接口=============================

//====================================三方支付模块接口=============================

    /**
     * 阿里授权
     */
    @POST("/api/pay.alipay/auth")
    Observable<WrapBean<String>> queryAliAuthInfo();

    /**
     * Unlike queryAliAuthInfo just above, which takes no parameter, this call sends a
     * ReqBaseParams body. The Alipay auth and order calls declare a String payload, and the WeChat
     * order call a ReqWxOrderBean. Both order status queries return a raw WrapBean, so a status
     * result is read from the wrapper alone.
     */
    @POST("/api/pay.alipay/userinfo")
    Observable<WrapBean<RespALiUserInfoBean>> queryAliUserInfo(@Body ReqBaseParams baseParams);

    /**
     * 阿里支付
     */
    @POST("/api/pay.alipay/get")
    Observable<WrapBean<String>> getALiPayOrder(@Body ReqBaseParams baseParams);

    /**
     * 阿里支付订单查询
     */
    @POST("/api/pay.alipay/view")
    Observable<WrapBean> queryALiPayOrder(@Body ReqBaseParams baseParams);

    /**
     * 微信支付
     */
    @POST("/api/pay.weixin/get")
    Observable<WrapBean<ReqWxOrderBean>> getWxPayOrder(@Body ReqBaseParams baseParams);

    /**
     * 微信支付订单查询
     */
    @POST("/api/pay.weixin/view")
    Observable<WrapBean> queryWxPayOrder(@Body ReqBaseParams baseParams);

//====================================三方支付模块接口=============================

//====================================版本号查询模块接口=============================

    /**
     * 版本号查询
     */
    @GET("/console/tool/version?platform=android")
    Observable<WrapBean<RespVersionBean>> queryNewVersion();

//====================================版本号查询模块接口=============================

//====================================资金模块接口=============================

    /**
     * 账户提现
     */
    @POST("/api/fin.withdraw/add")
    Observable<WrapBean> getCash(@Body ReqBaseParams baseParams);

    /**
     * 提现记录
     */
    @POST("/api/fin.withdraw/list")
    Observable<WrapBean<List<RespCashDetailsBean>>> cashRecord(@Body ReqBaseParams baseParams);

    /**
     * 提现方式
     */
    @POST("/api/mem.payment/list")
    Observable<WrapBean<List<RespCashWayBean>>> cashWayList(@Body ReqBaseParams baseParams);

//====================================资金模块接口=============================
}
