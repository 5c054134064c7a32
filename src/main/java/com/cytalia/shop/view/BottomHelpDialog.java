/*
 * Shows a dialog anchored to the screen bottom, filling in the title and description given at
 * construction when initView runs. The description view scrolls on its own, and a close icon
 * dismisses the dialog.
 */
package com.cytalia.shop.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.view.dialog.BaseDialog;
import com.cytalia.shop.R;

/**
 * Bottom dialog showing a title and scrollable help text
 */
public class BottomHelpDialog extends BaseDialog {

    private String title, des;

    public BottomHelpDialog(Context context, String title, String des) {
        super(context);
        this.title = title;
        this.des = des;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_help;
    }

    @Override
    protected void initView() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvContent = findViewById(R.id.tvContent);
        // Lets the content view scroll by itself when the description is longer than the space the
        // layout gives it.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvTitle.setText(title);
        tvContent.setText(des);
        findViewById(R.id.ivClose).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Ignores the requested gravity and always returns Gravity.BOTTOM.
     */
    @Override
    public int setGravity(int gravity) {
        return Gravity.BOTTOM;
    }

}
