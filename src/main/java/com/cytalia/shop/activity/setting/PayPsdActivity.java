/*
 * A payment-password screen, marked deprecated. initListener wires two buttons, both guarded
 * against double taps. One starts a 60-step countdown on the verification-code button; the other
 * checks that the code, password and confirmation inputs are filled. The countdown disables its
 * button as soon as it is subscribed, shows the remaining seconds on each tick, and enables the
 * button again with a retry label when it completes.
 */
package com.cytalia.shop.activity.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.RxTimerUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

@Deprecated
public class PayPsdActivity extends BaseActivity {
    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("支付密码");
    }

    /**
     * The buttons are wired in the base class's initListener hook rather than in initView.
     */
    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tvGetVeryCode).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startTimer();
            }
        });
        findViewById(R.id.tvSave).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
    }

    /**
     * The TextView is captured by the lambdas below, so every stage of one countdown updates the
     * same button.
     */
    private void startTimer() {
        TextView tvGetVeryCode = findViewById(R.id.tvGetVeryCode);
        RxTimerUtil.countdown(60)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The button is disabled at subscription time, before the first tick, so a
                        // second tap cannot start a parallel countdown.
                        tvGetVeryCode.setEnabled(false);
                    }
                })
                .subscribe(new RetrofitCallBack<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The Disposable is handed to addCompositeDisposable so the countdown is
                        // grouped with the activity's other subscriptions.
                        addCompositeDisposable(d);
                    }

                    @Override
                    public void onNext(Integer seconds) {
                        super.onNext(seconds);
                        Log.d(TAG, "onNext: ---" + seconds);
                        // Each emitted value becomes the label: a tick of 42, for example, shows
                        // "42s后重试".
                        tvGetVeryCode.setText(seconds + "s后重试");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The button is enabled again only on completion, so it stays disabled for
                        // the whole run.
                        tvGetVeryCode.setEnabled(true);
                        tvGetVeryCode.setText("重新获取");
                    }
                });

    }

    private void submit() {
        EditText edtPsd = findViewById(R.id.edtPsd);
        EditText edtPsdAgain = findViewById(R.id.edtPsdAgain);
        EditText edtVeryCode = findViewById(R.id.edtVeryCode);
        // The checks run in the order code, password, confirmation, and only the first empty field
        // is reported.
        if (EmptyUtils.isEmpty(edtVeryCode.getText().toString())) {
            ToastUtils.show("请输入手机验证码");
        } else if (EmptyUtils.isEmpty(edtPsd.getText().toString())) {
            ToastUtils.show("请输入密码");
        } else if (EmptyUtils.isEmpty(edtPsdAgain.getText().toString())) {
            ToastUtils.show("请确认密码");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_pay_psd;
    }
}
