/*
 * Account tab that only sets up its title bar: it sets the title and hides the back arrow, keeping
 * the arrow's space, with its clicks turned off.
 */
package com.cytalia.shop.fragment.manager.main;

import android.view.View;

import com.dev.commonlib.fragment.LazyFragment;
import com.cytalia.shop.R;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

public class ManagerMeFragment extends LazyFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manager_me;
    }

    public static ManagerMeFragment getInstance() {
        return new ManagerMeFragment();
    }

    @Override
    protected void initView() {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("我的账户");
        titleLayout.setLeftBackViewVisible(View.INVISIBLE);
        titleLayout.setLeftImageClickable(false);
    }
}
