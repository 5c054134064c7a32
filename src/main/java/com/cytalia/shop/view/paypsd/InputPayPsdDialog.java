/*
 * Shows a centred, full-width payment-password dialog and reports the entered password to a
 * PayPasswordInputListener once six characters have been typed. onCreate sets the layout, blocks
 * closing by a touch outside and sizes the window. initView then wires the close icon and the code
 * view's completion callback. Callers can reset the entry with clearInputContent and close the
 * keyboard with hideSoftInputView. Both need onCreate to have run so that psdView exists.
 */
package com.cytalia.shop.view.paypsd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.cytalia.shop.R;

/**
 * 输入支付密码
 */
public class InputPayPsdDialog extends Dialog {
    private Context mContext;
    private SDPasswordCodeView psdView;
    private double cashNum;
    private PayPasswordInputListener listener;

    public InputPayPsdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Applies the PsdDialog theme and keeps the context and amount; the theme-only constructor
     * leaves these at null and 0.
     */
    public InputPayPsdDialog(Context context, double cashNum) {
        this(context, R.style.PsdDialog);
        this.mContext = context;
        this.cashNum = cashNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_pay_psd);
        setCanceledOnTouchOutside(false);
        // 设置窗口宽高
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Window win = getWindow();
        Point point = new Point();
        if (manager != null) {
            manager.getDefaultDisplay().getSize(point);
        }
        if (win != null) {
            win.setGravity(Gravity.CENTER);
            // Full width with content height, and zero decor padding so the content spans the
            // window edge to edge.
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            win.getDecorView().setPadding(0, 0, 0, 0);
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismiss();
            }
        });

        psdView = findViewById(R.id.psd_code_view);
        psdView.setInputCompleteListener(new SDPasswordCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                Log.i("TAG", "inputComplete: -----------------");
                // Only a 6-character entry is passed on, and setListener must have been called
                // before that happens.
                if (psdView.getInputContent().length() == 6) {
                    listener.onPayPasswordInputComplete(psdView.getInputContent());
                }
            }

            @Override
            public void deleteContent() {
            }
        });
    }

    public void setListener(PayPasswordInputListener listener) {
        this.listener = listener;
    }

    /**
     * Delegates to the code view; psdView is assigned in initView, so this works only after
     * onCreate.
     */
    public void clearInputContent() {
        psdView.clearInputContent();
    }

    public void hideSoftInputView() {
        KeyboardUtils.hideSoftInput(psdView);
    }

    public interface PayPasswordInputListener {
        void onPayPasswordInputComplete(String psd);
    }
}
