/*
 * Manager home tab that sets its title and a message icon on the title bar. initListener looks the
 * title bar up again and attaches OnNoDoubleClickListener handlers to that icon and to three
 * shortcut views. Of these, the team shortcut opens MineTeamActivity.
 */
package com.cytalia.shop.fragment.manager.main;

import android.view.View;

import com.dev.commonlib.fragment.LazyFragment;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.manager.MineTeamActivity;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

public class ManagerHomeFragment extends LazyFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manager_home;
    }

    public static ManagerHomeFragment getInstance() {
        return new ManagerHomeFragment();
    }

    @Override
    protected void initView() {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("经销商首页");
        // The image set here is what the right-image listener in initListener responds to.
        titleLayout.setRightImage(R.mipmap.icon_manager_home_msg);
    }

    @Override
    public void initListener() {
        super.initListener();
        // A second lookup of the same R.id.titleLayout view; nothing from initView is kept in a
        // field.
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setRightImageClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        findViewById(R.id.tvRanking).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        findViewById(R.id.tvTeam).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // jumpToActivity from LazyFragment receives only the class here, so the team
                // screen gets no extras.
                jumpToActivity(MineTeamActivity.class);
            }
        });
        findViewById(R.id.tvSale).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
    }
}
