/*
 * Shows the outcome of a payment and polls the server until the payment is confirmed. initData
 * fires the first query, and each unconfirmed response queues a message on the handler, whose
 * callback queries again. The handler, the attempt counter and the paySuccess flag are therefore
 * shared between the polling loop and the view logic. updateView switches between a waiting tip
 * and the two navigation buttons according to paySuccess, and onDestroy empties the handler to end
 * the loop.
 */
package com.cytalia.shop.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.net.RetrofitCallBack;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.MainActivity;
import com.cytalia.shop.biz.PayBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

/**
 * 支付成功界面
 */
public class PayResultActivity extends BaseActivity {

    private String orderId;
    private boolean paySuccess;

    private TextView tvView;
    private TextView tvGoHome;
    private TextView tvViewTips;

    /**
     * With a limit of 50 and a 500 ms delay, at most 50 responses are acted on. Responses 1 to 49
     * each queue another query and the 50th queues none, so an unconfirmed payment is polled
     * across about 24.5 seconds of delays plus network time.
     */
    private int maxQuery = 50;
    private int currentTimes = 0;
    /**
     * The callback treats every message as a poll request and returns true to mark it handled.
     */
    private Handler handler = new Handler(msg -> {
        queryPayResult();
        return true;
    });

    public static void start(Context context, boolean paySuccess, String orderId) {
        Intent intent = new Intent(context, PayResultActivity .class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("paySuccess", paySuccess);
        // The new-task flag lets this activity be started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        paySuccess = getIntent().getBooleanExtra("paySuccess", false);

        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("支付成功");

        tvView = findViewById(R.id.tvView);
        tvGoHome = findViewById(R.id.tvGoHome);
        tvViewTips = findViewById(R.id.tvViewTips);

        tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailsActivity.start(PayResultActivity.this,orderId);
                finish();
            }
        });

        tvGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.start(PayResultActivity.this, 0);
            }
        });
    }

    @Override
    public void initData() {
        queryPayResult();
        // Sets the views from the intent's flag right away; a later 200 reply from polling sets
        // the flag and calls updateView again.
        updateView();
    }

    /**
     * Needs the views bound in initView. Success hides the waiting tip and shows the view-order
     * and home buttons; failure does the reverse.
     */
    private void updateView() {
        if (paySuccess) {
            tvViewTips.setVisibility(View.GONE);
            tvView.setVisibility(View.VISIBLE);
            tvGoHome.setVisibility(View.VISIBLE);
        } else {
            tvViewTips.setVisibility(View.VISIBLE);
            tvView.setVisibility(View.GONE);
            tvGoHome.setVisibility(View.GONE);
        }
    }

    private void queryPayResult() {
        PayBiz.getInstance().payResultQuery(new RetrofitCallBack<WrapBean>() {
            @Override
            public void onNext(WrapBean wrapBean) {
                super.onNext(wrapBean);
                currentTimes++;
                // Responses past the limit are ignored entirely, even a 200.
                if (currentTimes > maxQuery) {
                    return;
                }
                // A 200 response marks the payment done and stops polling. Anything else schedules
                // another query 500 ms later, up to the limit.
                if (wrapBean.getCode() == 200) {
                    paySuccess = true;
                    updateView();
                } else {
                    if (handler != null && currentTimes < maxQuery) {
                        handler.sendEmptyMessageDelayed(1,500);
                    }
                }
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the queued query dropped and the handler cleared, nothing runs after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
