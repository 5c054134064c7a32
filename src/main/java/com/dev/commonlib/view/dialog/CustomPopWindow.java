/*
 * PopupWindow wrapper set up through its nested builder, which writes straight into a new
 * CustomPopWindow's fields. create() then inflates the layout and builds a focusable popup, so
 * every setter must come before create(). The show methods display the popup and may darken the
 * host Activity. The dismiss listener restores full opacity whatever closed the popup.
 */
package com.dev.commonlib.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow 封装：new CustomPopWindow.PopupWindowBuilder(activity).setView(..)...create().showXxx(..)
 * 点外部关闭；enableBackgroundDark(true) 时显示期间调暗宿主 Activity，关闭后恢复。
 */
public class CustomPopWindow {

    /**
     * Alpha given to the host Activity's window while the popup is shown; 1 is fully opaque.
     */
    private static final float DARK_ALPHA = 0.7f;

    private Context mContext;
    private int mResLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 means no animation style was chosen, so build() leaves the popup's default animation in
     * place.
     */
    private int mAnimationStyle = -1;
    private boolean mIsBackgroundDark;
    private View mContentView;
    private PopupWindow mPopupWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    private CustomPopWindow build() {
        // Inflated with a null parent, so size comes from mWidth and mHeight given to the
        // PopupWindow rather than from layout params.
        mContentView = LayoutInflater.from(mContext).inflate(mResLayoutId, null);
        // The last argument makes the popup focusable, so it takes key input such as the back key.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight, true);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        // A transparent background lets a tap outside dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // Restoring alpha in the dismiss listener covers every way of closing: an outside tap, the
        // back key or dissmiss().
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
        // Dims only if enableBackgroundDark(true) was set and the context is an Activity;
        // otherwise the call does nothing.
        setBackgroundAlpha(DARK_ALPHA);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(DARK_ALPHA);
        return this;
    }

    /**
     * Searches only the inflated content, which exists after create(); before that mContentView is
     * still null.
     */
    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    private void setBackgroundAlpha(float alpha) {
        // Only an Activity has a window to dim; with any other context the alpha is left
        // untouched.
        if (mIsBackgroundDark && mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    /**
     * Each builder owns exactly one CustomPopWindow, and every setter writes directly into it.
     * create() returns that same instance after building its popup.
     */
    public static class PopupWindowBuilder {
        private CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(int layoutResId) {
            mCustomPopWindow.mResLayoutId = layoutResId;
            return this;
        }

        /**
         * Values go to the PopupWindow unchanged, so pixel sizes and layout constants such as
         * WRAP_CONTENT both work.
         */
        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mCustomPopWindow.mAnimationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        public CustomPopWindow create() {
            return mCustomPopWindow.build();
        }
    }
}
