/*
 * Screen that only shows the activity_skin_research layout. Its view setup and data loading
 * methods do nothing.
 */
package com.cytalia.shop.activity.main;

import android.os.Bundle;

import com.dev.commonlib.activity.BaseActivity;
import com.cytalia.shop.R;

public class SkinResearchActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_skin_research;
    }
}
