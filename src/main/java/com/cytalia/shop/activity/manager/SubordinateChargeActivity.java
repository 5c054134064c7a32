/*
 * Shows the list of coin top-ups made by subordinates: initView sets the caption on titleLayout
 * from the layout that setLayoutId returns, and initData does no work, so the screen shows only
 * its title.
 */
package com.cytalia.shop.activity.manager;

import android.os.Bundle;

import com.dev.commonlib.activity.BaseActivity;
import com.cytalia.shop.R;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

/**
 * 下级充币列表
 */

public class SubordinateChargeActivity extends BaseActivity {
    @Override
    public void initView(Bundle savedInstanceState) {

        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("下级充币列表");

    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_subordinate_charge;
    }

}
