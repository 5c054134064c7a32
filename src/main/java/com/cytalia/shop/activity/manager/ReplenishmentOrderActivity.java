/*
 * Shows the replenishment order screen: initView finds titleLayout in the layout returned by
 * setLayoutId and sets its caption, and initData loads nothing.
 */
package com.cytalia.shop.activity.manager;

import android.os.Bundle;

import com.dev.commonlib.activity.BaseActivity;
import com.cytalia.shop.R;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

/**
 * 补仓订单
 */

public class ReplenishmentOrderActivity extends BaseActivity {
    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("补仓订单");
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_replenishment_order;
    }
}
