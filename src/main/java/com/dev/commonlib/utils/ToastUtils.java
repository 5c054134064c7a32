/*
 * Shows one centred toast at a time: each show cancels the previous toast and schedules its own
 * cancellation after a delay that grows with the text length.
 */
package com.dev.commonlib.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtils {

    //用 Toast 这个类里面的静态方法创建一个 Toast 对象
    private static Toast mToast;
    /**
     * Handler() binds to the Looper of the thread that first loads this class, so that thread must
     * have a Looper, as the main thread does.
     */
    private static Handler mHandler = new Handler();
    private static Runnable cancelToastRunnable = new Runnable() {
        @Override public void run() {
            if (mToast != null) {
                mToast.cancel();
            }
        }
    };

    /**
     * 显示一个显示时间较长的吐司
     */
    public static void show(String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(Utils.getApp(), text,
                Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);// 设置toast位置
        mToast.setText(text);
        mToast.setDuration(Toast.LENGTH_LONG);
        // Removing the pending cancel first keeps an earlier message's timer from cutting this
        // toast short.
        mHandler.removeCallbacks(cancelToastRunnable);

        //根据长度，显示字段
        mHandler.postDelayed(cancelToastRunnable, getMills(text));
        mToast.show();
    }

    /**
     * 根据文字的长度来显示吐司的时间
     */
    private static int getMills(final String s) {
        //最小显示时间
        final int MIN_MILLS = 3000;
        //一分钟读多少字
        final int CHAR_MIN = 400;
        if (TextUtils.isEmpty(s)) {
            return MIN_MILLS;
        } else {
            // 400 characters per minute is 150 ms per character: 30 characters give 4500 ms, while
            // 10 give 1500, which is raised to the 3000 ms minimum.
            double mills = s.length() * 60000.0 / CHAR_MIN;
            if (mills < MIN_MILLS) {
                return MIN_MILLS;
            }
            return (int) mills;
        }
    }
}
