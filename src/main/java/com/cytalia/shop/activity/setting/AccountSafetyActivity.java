/*
 * Acts as a menu screen. After the title is set, initListener binds six rows to jumpToActivity,
 * and each row opens one settings screen without passing any extras.
 */
package com.cytalia.shop.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.user.UserEditInfoActivity;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

public class AccountSafetyActivity extends BaseActivity {
    @Override
    public int setLayoutId() {
        return R.layout.activity_account_safty;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("账号资料");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Calls super first so that whatever listeners BaseActivity registers stay in place before
        // these rows are added.
        super.initListener();
        findViewById(R.id.tvBasicInfo).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(UserEditInfoActivity.class);
            }
        });

        findViewById(R.id.tvRealName).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(RealNameActivity.class);
            }
        });

        // Row ids and target screens are paired by hand here, so renaming an id in the layout
        // requires the matching change in this method.
        findViewById(R.id.tvBlankCard).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(BankCardActivity.class);
            }
        });

        // The tvPayAccount row opens AccountInfoActivity, the ID-card image picker screen.
        findViewById(R.id.tvPayAccount).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(AccountInfoActivity.class);

            }
        });

        findViewById(R.id.tvAliPay).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(AliPayActivity.class);
            }
        });

        findViewById(R.id.tvPsd).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(ModifyPsdActivity.class);
            }
        });
    }
}
