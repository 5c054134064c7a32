/*
 * Base for dialogs that use the library's dialog style. Subclasses supply a layout id and an
 * initView hook, both run from onCreate on the first show(). The window is centred with no decor
 * padding by default. To move it, a subclass overrides setGravity, which receives CENTER and
 * returns the gravity to use.
 */
package com.dev.commonlib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.dev.commonlib.R;

/**
 * 弹窗基类：布局和 initView 在第一次 show() 时（onCreate）才执行，
 * 所以子类构造方法里在 super(context) 之后赋的值 initView 也能用到。
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.CommonlibDialog);
    }

    public abstract int getLayoutId();

    protected abstract void initView();

    /**
     * 弹窗位置，默认居中；子类返回 Gravity.BOTTOM 则在底部且占满宽度
     */
    public int setGravity(int gravity) {
        return gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            int gravity = setGravity(Gravity.CENTER);
            window.setGravity(gravity);
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Only the vertical bits decide the width: BOTTOM or BOTTOM|CENTER_HORIZONTAL gives
            // full width, while CENTER keeps wrap_content.
            boolean bottom = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            window.setLayout(bottom ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs after setContentView, so findViewById in initView sees the layout's views.
        initView();
    }
}
