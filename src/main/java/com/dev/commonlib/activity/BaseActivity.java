/*
 * Fixes the setup order for screens: after the parent's onCreate, it styles the status bar,
 * inflates the subclass's layout, then calls initView, initListener and initData in that order.
 */
package com.dev.commonlib.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 注释：做一些通用的处理，可能会有生命周期的事件
 */

public abstract class BaseActivity extends FunctionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which assigns mImmersionBar in FunctionActivity; an override
        // of beforeSetContentView runs before any view exists.
        beforeSetContentView();
        setContentView(setLayoutId());
        initView(savedInstanceState);
        initListener();
        initData();
    }

    /**
     * 设置布局文件
     */
    public abstract int setLayoutId();

    public void beforeSetContentView() {
        // 透明状态栏，深色字体
        mImmersionBar.transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * 初始化控件
     */
    public abstract void initView(Bundle savedInstanceState);

    public void initListener() {
    }
    public abstract void initData();

    /**
     * 跳到指定的activity
     */
    @Override
    public void jumpToActivity(Class mClass) {
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
    }

}
