/*
 * Two-button confirmation dialog with a title, built from a fixed layout. builder() must run
 * first: it creates the dialog and finds the three text views every setter writes to. Button
 * listeners come from the caller, and the dialog stays open until the caller calls dismiss().
 */
package com.dev.commonlib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dev.commonlib.R;

/**
 * 确认弹窗（标题 + 左右两个按钮）。按钮只回调监听，关闭由调用方 dismiss()。
 */
public class EnsureDialog {

    private Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvNegative;
    private TextView tvPositive;

    public EnsureDialog(Context context) {
        this.context = context;
    }

    public EnsureDialog builder() {
        dialog = new Dialog(context, R.style.CommonlibDialog);
        dialog.setContentView(R.layout.commonlib_dialog_ensure);
        tvTitle = dialog.findViewById(R.id.commonlib_tvEnsureTitle);
        tvNegative = dialog.findViewById(R.id.commonlib_tvNegative);
        tvPositive = dialog.findViewById(R.id.commonlib_tvPositive);
        return this;
    }

    public EnsureDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * Replaces any earlier listener; with null the button shows its text but a tap does nothing.
     * The same holds for the positive button.
     */
    public EnsureDialog setNegativeButton(String text, View.OnClickListener listener) {
        tvNegative.setText(text);
        tvNegative.setOnClickListener(listener);
        return this;
    }

    public EnsureDialog setPositiveButton(String text, View.OnClickListener listener) {
        tvPositive.setText(text);
        tvPositive.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
