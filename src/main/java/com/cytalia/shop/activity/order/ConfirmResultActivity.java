/*
 * Shows the completed-transaction screen for one order item passed in through start, with two ways
 * out: back to the main screen, or on to evaluating that same item. The item travels as a
 * serializable intent extra, is read back in initView, and is then forwarded by the comment
 * button.
 */
package com.cytalia.shop.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.resp.order.OrderChildBean;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.MainActivity;
import com.cytalia.shop.activity.user.EvaluateActivity;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

public class ConfirmResultActivity extends BaseActivity {

    private OrderChildBean orderChildBean;

    private String orderId;

    /**
     * Callers should use this so the bean is stored under the key initView reads; if the activity
     * is opened any other way, the bean is null and null is what the comment button forwards.
     */
    public static void start(Context context,OrderChildBean orderChildBean) {
        Intent intent = new Intent(context,ConfirmResultActivity.class);
        intent.putExtra("orderChildBean",orderChildBean);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        orderChildBean = (OrderChildBean) getIntent().getSerializableExtra("orderChildBean");
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("交易成功");
        findViewById(R.id.tvGoHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.start(ConfirmResultActivity.this, 0);
            }
        });
        findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluateActivity.start(ConfirmResultActivity.this,orderChildBean);
                // Finishing here means backing out of the evaluation screen skips this result
                // page, while the home button does not finish this activity.
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_confirm_result;
    }
}
