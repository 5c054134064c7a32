/*
 * Provides a countdown stream of remaining seconds delivered on the main thread, and a one-second
 * click throttle shared by all callers.
 */
package com.dev.commonlib.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @Description:    倒计时
 */
public class RxTimerUtil {

    /**
     * 倒计时
     * 参数和 0 比较 哪个大返回哪个  同 Math.Max()
     * @param time 这里是秒
     * @return
     */
    public static Observable<Integer> countdown(final int time) {
        int countTime = time;
        if (countTime < 0) countTime = 0;
        final int finalCountTime = countTime;
        // interval emits 0, 1, 2, … starting at once, and map turns these into remaining seconds;
        // take(n+1) ends the stream after 0. Input 3 emits 3, 2, 1, 0 over three seconds, and
        // negative input emits 0 once.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> finalCountTime - aLong.intValue())
                .take(finalCountTime +1);
    }

    private static long lastClickTime;
    private static final int DEFAULT_CLICK_DELAY_TIME = 1000;
    public static boolean isNotFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean notFast = currentTime - lastClickTime >= DEFAULT_CLICK_DELAY_TIME;
        // The timestamp is updated even when a click is rejected, so taps less than a second apart
        // keep being rejected.
        lastClickTime = currentTime;
        return notFast;
    }

}
