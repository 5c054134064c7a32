/*
 * Runs work on the Android main thread. On that thread the runnable runs at once; from any other
 * thread it is posted to a shared main-looper Handler and runs after the caller returns.
 */
package com.dev.commonlib.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行：已在主线程时立即执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
