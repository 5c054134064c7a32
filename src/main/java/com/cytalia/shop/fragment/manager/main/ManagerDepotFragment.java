/*
 * Warehouse tab of the manager screens. initView sets up the title bar: the title, the right-hand
 * text, and a back arrow that is hidden and cannot be clicked. initListener looks the title bar up
 * again, attaches a handler to its right text, and wires four entry views. Each entry view opens
 * its own manager activity through jumpToActivity. Every handler is an OnNoDoubleClickListener, so
 * all of these taps go through that listener's repeated-tap handling.
 */
package com.cytalia.shop.fragment.manager.main;

import android.view.View;

import com.dev.commonlib.fragment.LazyFragment;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.manager.BillOfLadingOrderActivity;
import com.cytalia.shop.activity.manager.RecordOrderActivity;
import com.cytalia.shop.activity.manager.ReplenishmentOrderActivity;
import com.cytalia.shop.activity.manager.SubordinateChargeActivity;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

public class ManagerDepotFragment extends LazyFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manager_depot;
    }

    public static ManagerDepotFragment getInstance() {
        return new ManagerDepotFragment();
    }

    @Override
    protected void initView() {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        // INVISIBLE rather than GONE keeps the arrow's space in the bar, so the layout keeps its
        // place, and its click handling is switched off on the next line.
        titleLayout.setLeftBackViewVisible(View.INVISIBLE);
        titleLayout.setLeftImageClickable(false);
        titleLayout.setTitle("仓库");
        titleLayout.setRightText("交易明细");
    }

    @Override
    public void initListener() {
        super.initListener();
        // Looked up again instead of kept in a field from initView, so both lookups must resolve
        // the same R.id.titleLayout view.
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setRightTextClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        // jumpToActivity comes from LazyFragment and is given only the target class here, so no
        // extras go to the opened screen.
        findViewById(R.id.tvBillLadingOrder).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(BillOfLadingOrderActivity.class);
            }
        });
        findViewById(R.id.tvReplenishmentOrder).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(ReplenishmentOrderActivity.class);
            }
        });
        findViewById(R.id.tvRecordOrder).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(RecordOrderActivity.class);
            }
        });
        findViewById(R.id.tvSubordinateOCharge).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(SubordinateChargeActivity.class);
            }
        });
    }
}
