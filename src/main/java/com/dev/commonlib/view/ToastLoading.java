/*
 * Builds a dialog with a spinner and an optional message, driven by static helpers.
 * showActivityLoading closes the previous dialog, builds a new one on the top activity and keeps
 * it in a weak reference, which closeActivityLoading uses to dismiss it. A shared Handler and
 * Runnable let callers post a delayed show, and closeActivityLoading removes that pending
 * Runnable. The spinner animation starts once the window has focus.
 */
package com.dev.commonlib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dev.commonlib.R;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ResUtil;

import java.lang.ref.WeakReference;

/**
 * @description：ToastLoading Dialog
 */
public class ToastLoading extends Dialog {
    /**
     * Weak, so this static field does not keep the dialog, or the activity it was built on,
     * reachable.
     */
    private static WeakReference<ToastLoading> sToastLoadingWeakReference = null;

    public static void showActivityLoading() {
        showActivityLoading(ResUtil.getString(R.string.loading_text), true);
    }

    public static void showActivityLoading(CharSequence message) {
        showActivityLoading(message, true);
    }

    public static void showActivityLoading(boolean cancelable) {
        showActivityLoading(ResUtil.getString(R.string.loading_text), cancelable);
    }

    public static void showActivityLoading(CharSequence message, boolean cancelable) {
        // Closing first also cancels a delayed show still pending.
        closeActivityLoading();
        try {
            Activity activity = ActivityUtils.getTopActivity();
            // With no top activity, or one that is finishing, nothing is shown and the reference
            // still points to the older dialog.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ToastLoading lastAVLoading = new ToastLoading(activity, message, cancelable);
            lastAVLoading.show();
            // Stored only after show() succeeds; any exception is printed and swallowed.
            sToastLoadingWeakReference = new WeakReference<>(lastAVLoading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeActivityLoading() {
        getDelayLoadingHandler().removeCallbacks(getDelayLoadingRunnable());
        try {
            // Dismisses only if the dialog has not been garbage-collected.
            if (sToastLoadingWeakReference != null && sToastLoadingWeakReference.get() != null) {
                sToastLoadingWeakReference.get().dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Handler s_delayLoadingHandler = null;
    private static final Object s_lockObjForDelayLoadingHandler = new Object();

    private static Runnable s_delayRunnable = null;
    private static final Object s_lockObjForDelayRunnable = new Object();


    public static Runnable getDelayLoadingRunnable() {
        // Created once and reused, so removeCallbacks in closeActivityLoading matches the instance
        // that was posted.
        if (s_delayRunnable == null) {
            synchronized (s_lockObjForDelayRunnable) {
                if (s_delayRunnable == null) {
                    s_delayRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // A delayed show always uses the default loading text and is
                            // cancelable.
                            showActivityLoading(ResUtil.getString(R.string.loading_text));
                        }
                    };
                }
            }
        }
        return s_delayRunnable;
    }

    public static Handler getDelayLoadingHandler() {
        if (s_delayLoadingHandler == null) {
            synchronized (s_lockObjForDelayLoadingHandler) {
                if (s_delayLoadingHandler == null) {
                    // new Handler() binds to the Looper of the thread that makes the first call.
                    s_delayLoadingHandler = new Handler();
                }
            }
        }
        return s_delayLoadingHandler;
    }

    public ToastLoading(Context context, CharSequence message, boolean cancelable) {
        super(context, R.style.ProgressHUD);
        setContentView(R.layout.dialog_progress_hud);
        // A null or empty message hides the message view, leaving only the spinner.
        if (EmptyUtils.isEmpty(message)) {
            findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.message)).setText(message);
        }
        setCancelable(cancelable);
        // The cancelable flag also governs dismissal on an outside touch.
        setCanceledOnTouchOutside(cancelable);
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Centres the dialog and dims the content behind it to 0.2.
            lp.dimAmount = 0.2f;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ImageView imageView = findViewById(R.id.spinnerImageView);
            // The spinner's background must be an AnimationDrawable; it is started each time focus
            // is gained.
            AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
            spinner.start();
        }
    }

    public void setMessage(CharSequence message) {
        // A null or empty message changes nothing, and a view hidden by the constructor stays
        // hidden; a non-empty one makes it visible again.
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }
}
