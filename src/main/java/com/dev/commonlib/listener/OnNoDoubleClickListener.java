/*
 * Click listener that forwards a click to onNoDoubleClick only when more than the throttle time,
 * 600 ms by default, has passed since the last forwarded click.
 */
package com.dev.commonlib.listener;

import android.view.View;

/**
 * 描述：防重复点击 点击抽象类
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private int mThrottleFirstTime = 600;
    //最后一次点击的时间
    private long mLastClickTime = 0;

    public OnNoDoubleClickListener() {}

    /**
     * @param throttleFirstTime 按键过滤时间
     */
    public OnNoDoubleClickListener(int throttleFirstTime) {
        super();
        mThrottleFirstTime = throttleFirstTime;
    }

    @Override
    public void onClick(View view) {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - mLastClickTime > mThrottleFirstTime) {
            // Ignored clicks do not move this mark. At 600 ms, clicks at 1000, 1400 and 1700
            // forward the first and the last, since 1700 - 1000 = 700 > 600.
            mLastClickTime = currentClickTime;
            onNoDoubleClick(view);
        }
    }

    /**
     * 非防抖点击
     */
    public abstract void onNoDoubleClick(View view);
}
