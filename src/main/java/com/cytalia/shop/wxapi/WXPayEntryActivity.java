/*
 * Receives the WeChat payment result and turns it into EventBus messages and a result screen. The
 * incoming intent is handed to the WeChat API from both onCreate and onNewIntent, and the API then
 * calls back onResp. A successful pay response is confirmed by a server query through PayBiz, and
 * the order id that PayBiz stores is also passed to the result screen. Any other outcome either
 * posts EVENT_PAY_FAILED or just closes, and every branch of onResp ends by finishing this
 * activity.
 */
package com.cytalia.shop.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.model.MessageEvent;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.activity.order.PayResultActivity;
import com.cytalia.shop.biz.PayBiz;
import com.cytalia.shop.biz.TencentBiz;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    public static final String TAG = WXPayEntryActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API reads the launch intent and calls back onReq or onResp on this activity.
        TencentBiz.getInstance().getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() current when the running activity is reused
        // rather than recreated.
        setIntent(intent);
        TencentBiz.getInstance().getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type carry no pay result, so the screen closes without posting an
        // event.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {

                // With no stored order id, no query runs and no event is posted; the screen just
                // closes.
                if (EmptyUtils.isNotEmpty(PayBiz.getInstance().getOrderId())) {
                    PayBiz.getInstance().payResultQuery(new RetrofitCallBack<WrapBean>() {
                        @Override
                        public void onNext(WrapBean response) {
                            super.onNext(response);
                            // Only a server code of 200 counts as paid; any other code shows the
                            // server's info text and opens the result screen in its failed state.
                            if (response.getCode() == 200) {
                                EventBus.getDefault().post(new MessageEvent("EVENT_PAY_SUCCESS"));
                                // The top activity is used as the launch context because this
                                // activity finishes right after.
                                PayResultActivity.start(ActivityUtils.getTopActivity(), true, PayBiz.getInstance().getOrderId());
                            } else {
                                ToastUtils.show(response.getInfo());
                                PayResultActivity.start(ActivityUtils.getTopActivity(), false, PayBiz.getInstance().getOrderId());
                                EventBus.getDefault().post(new MessageEvent("EVENT_PAY_FAILED"));
                            }
                            // Finishing waits for the server answer, so the activity stays open
                            // while the query runs.
                            WXPayEntryActivity.this.finish();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            super.onError(errorMsg);
                            // A query error posts the failure event but opens no result screen.
                            EventBus.getDefault().post(new MessageEvent("EVENT_PAY_FAILED"));
                            WXPayEntryActivity.this.finish();
                        }
                    });
                } else {
                    finish();
                }

            } else {
                // A cancelled or failed payment is reported without querying the server.
                EventBus.getDefault().post(new MessageEvent("EVENT_PAY_FAILED"));
                finish();
            }
        } else {
            finish();
        }
    }
}
