/*
 * Drives payment for one order at a time through WeChat or Alipay. pay records the order id in the
 * shared instance, then fetches signed payment data from the server for the chosen platform.
 * WeChat data goes to the WeChat API. The Alipay string is paid on a background thread, and the
 * result comes back to mHandler. For Alipay, a 9000 or 8000 status triggers a server check of the
 * stored order, which posts a success or failure event and opens PayResultActivity. payResultQuery
 * checks the stored order through the WeChat endpoint. Both queries read orderId, so pay or
 * setOrderId must run first.
 */
package com.cytalia.shop.biz;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.product.ReqReceiptIdParams;
import com.dev.commonlib.bean.resp.order.ReqWxOrderBean;
import com.dev.commonlib.model.MessageEvent;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.cytalia.shop.activity.order.PayResultActivity;
import com.cytalia.shop.model.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayBiz {
    public static final String TAG = PayBiz.class.getSimpleName();
    /**
     * Platform keys are compared with equals in queryOrderInfo; any other string makes pay store
     * the id but request nothing.
     */
    public static final String PLATFORM_ALI = "PLATFORM_ALI";
    public static final String PLATFORM_WX = "PLATFORM_WX";

    /**
     * Message.what tag for Alipay results; handleMessage does not inspect it and treats every
     * message as an Alipay result map.
     */
    public static final int SDK_PAY_FLAG = 1;

    private static volatile PayBiz instance = null;
    /**
     * A separate PayBiz created at class load serves only as the monitor for the double-checked
     * creation in getInstance; instance is volatile so other threads see a fully constructed
     * object.
     */
    private static final PayBiz lock = new PayBiz();
    private String orderId;

    public static PayBiz getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PayBiz();
                }
            }
        }
        return instance;
    }

    /**
     * The id is stored before the request so that later result queries refer to this order; a
     * second pay call overwrites it.
     */
    public void pay(String orderId, String platform) {
        this.orderId = orderId;
        queryOrderInfo(orderId, platform);
    }

    public void payByWx(ReqWxOrderBean orderBean) {
        PayReq request = new PayReq();
        request.appId = orderBean.getAppid();
        request.partnerId = orderBean.getPartnerid();
        request.prepayId = orderBean.getPrepayid();
        request.packageValue = orderBean.getMpackage();
        request.nonceStr = orderBean.getNoncestr();
        request.timeStamp = orderBean.getTimestamp();
        request.sign = orderBean.getSign();
        // Every field is copied unchanged from the server's response, and the boolean returned by
        // sendReq is ignored.
        TencentBiz.getInstance().getWXApi().sendReq(request);
    }

    public void payByAli(final String sign) {
        Runnable orderRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow finishes, which is why it runs on a new
                // thread. The true argument asks the SDK to show its loading indicator over the
                // current top Activity.
                PayTask alipay = new PayTask(ActivityUtils.getTopActivity());
                Map<String, String> result = alipay.payV2(sign, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map is sent to mHandler as a Message, so it is handled on the Looper
                // thread that mHandler is bound to, not on the worker thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread orderThread = new Thread(orderRunnable);
        orderThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            switch (payResult.getResultStatus()) {
                // Statuses 9000 and 8000 both go to the server check instead of being taken as
                // final, and 8000 also shows a pending toast. Any other status counts as failure
                // and posts EVENT_PAY_FAILED without asking the server.
                case "9000":
                    Log.d(TAG, "handleMessage: ---支付成功---");
                    payResultQueryALi();
                    break;
                case "8000":
                    payResultQueryALi();
                    ToastUtils.show("支付结果确认中");
                    Log.d(TAG, "handleMessage: ----支付结果确认中---");
                    break;
                default:
                    Log.d(TAG, "handleMessage: ---支付失败----" + payResult.getResultStatus());
                    ToastUtils.show("支付失败");
                    EventBus.getDefault().post(new MessageEvent("EVENT_PAY_FAILED"));
                    break;
            }
        }
    };

    private void queryOrderInfo(String orderId, String platform) {
        //微信支付
        if (PLATFORM_WX.equals(platform)) {
            RetrofitManager.getApiService().getWxPayOrder(ParamsUtils.baseParams(new ReqReceiptIdParams(orderId)))
                    .compose(SchedulerTransformer.transformer())
                    .subscribe(new RetrofitCallBack<WrapBean<ReqWxOrderBean>>() {
                        @Override
                        public void onNext(WrapBean<ReqWxOrderBean> reqWxOrderBeanWrapBean) {
                            super.onNext(reqWxOrderBeanWrapBean);
                            // The loading dialog is closed before the code check, so it disappears
                            // both on success and when the server rejects the request.
                            ToastLoading.closeActivityLoading();
                            if (reqWxOrderBeanWrapBean.getCode() == 200) {
                                payByWx(reqWxOrderBeanWrapBean.getData());
                            } else {
                                ToastUtils.show(reqWxOrderBeanWrapBean.getInfo());
                            }
                        }
                    });
        } else if (PLATFORM_ALI.equals(platform)) { //支付宝支付
            RetrofitManager.getApiService().getALiPayOrder(ParamsUtils.baseParams(new ReqReceiptIdParams(orderId)))
                    .compose(SchedulerTransformer.transformer())
                    .subscribe(new RetrofitCallBack<WrapBean<String>>() {
                        @Override
                        public void onNext(WrapBean<String> stringWrapBean) {
                            super.onNext(stringWrapBean);
                            ToastLoading.closeActivityLoading();
                            if (stringWrapBean.getCode() == 200) {
                                payByAli(stringWrapBean.getData());
                            } else {
                                ToastUtils.show(stringWrapBean.getInfo());
                            }
                        }
                    });
        }
    }

    private void payResultQueryALi() {
        // Uses the stored orderId. Code 200 posts EVENT_PAY_SUCCESS and opens PayResultActivity
        // with true; any other code shows the server's info, posts EVENT_PAY_FAILED and opens it
        // with false.
        RetrofitManager.getApiService().queryALiPayOrder(ParamsUtils.baseParams(new ReqReceiptIdParams(orderId)))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        if (wrapBean.getCode() == 200) {
                            EventBus.getDefault().post(new MessageEvent("EVENT_PAY_SUCCESS"));
                            PayResultActivity.start(ActivityUtils.getTopActivity(), true, PayBiz.getInstance().getOrderId());
                        } else {
                            ToastUtils.show(wrapBean.getInfo());
                            EventBus.getDefault().post(new MessageEvent("EVENT_PAY_FAILED"));
                            PayResultActivity.start(ActivityUtils.getTopActivity(), false, PayBiz.getInstance().getOrderId());
                        }
                    }
                });
    }

    public void payResultQuery(RetrofitCallBack<WrapBean> retrofitCallBack) {
        // Passes the raw reply to the caller whatever its code; errors are also forwarded after
        // the base class handles them.
        RetrofitManager.getApiService().queryWxPayOrder(ParamsUtils.baseParams(new ReqReceiptIdParams(orderId)))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        ToastLoading.closeActivityLoading();
                        retrofitCallBack.onNext(wrapBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        retrofitCallBack.onError(e);
                    }
                });
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
