/*
 * Resets a password from a phone number, a verification code and a new password typed twice.
 * Tapping tvGetVeryCode calls sendVerifyCode, which asks the server to send a code and, on a 200
 * reply, starts a countdown of 60 that keeps that same button disabled until it ends. Tapping
 * tvSave runs the local checks in savePsd and only then calls findBackPsd, which submits the
 * values and closes the screen on success. Both requests pass through SchedulerTransformer, and a
 * RetrofitCallBack subclass handles each reply.
 */
package com.cytalia.shop.activity.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.login.ReqForgetPsdParams;
import com.dev.commonlib.bean.req.login.ReqVerifyCodeParams;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.RxTimerUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ForgetPsdActivity extends BaseActivity {

    /**
     * Read again on every tap, so each request sends whatever the fields hold at that moment.
     */
    private EditText edtPhone;
    private EditText edtVeryCode;
    private EditText edtPsd;
    private EditText edtPsdAgain;

    @Override
    public int setLayoutId() {
        return R.layout.activity_forget_psd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("修改密码");
        edtPhone = findViewById(R.id.edtPhone);
        edtVeryCode = findViewById(R.id.edtVeryCode);
        edtPsd = findViewById(R.id.edtPsd);
        edtPsdAgain = findViewById(R.id.edtPsdAgain);

    }

    @Override
    public void initListener() {
        super.initListener();
        // OnNoDoubleClickListener guards against rapid repeat taps; while the countdown runs,
        // startTimer also disables this view.
        findViewById(R.id.tvGetVeryCode).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                sendVerifyCode();
            }
        });
        findViewById(R.id.tvSave).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                savePsd();
            }
        });
    }

    @Override
    public void initData() {

    }

    private void sendVerifyCode() {
        // The phone text is sent as typed, with no local empty check, together with the fixed
        // value 3 in ReqVerifyCodeParams.
        RetrofitManager.getApiService().sendVerify(ParamsUtils.baseParams(new ReqVerifyCodeParams(edtPhone.getText().toString(), 3)))
                .compose(SchedulerTransformer.<WrapBean>transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        // The server's info message is shown for every reply; only code 200 starts
                        // the countdown, so a failed request leaves the button enabled for another
                        // try.
                        ToastUtils.show(wrapBean.getInfo());
                        if (wrapBean.getCode() == 200) {
                            startTimer();
                        }
                    }
                });
    }

    private void startTimer() {
        final TextView tvGetVeryCode = findViewById(R.id.tvGetVeryCode);
        // Disables the button when the countdown is subscribed, before the first value arrives.
        RxTimerUtil.countdown(60).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                tvGetVeryCode.setEnabled(false);
            }
        }).subscribe(new RetrofitCallBack<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Registering the subscription with addCompositeDisposable hands it to the base
                // activity's composite along with the activity's other disposables.
                addCompositeDisposable(d);
            }

            @Override
            public void onNext(Integer integer) {
                super.onNext(integer);
                Log.d(TAG, "onNext: ---" + integer);
                // Each emitted number becomes the button text with the suffix added; for example,
                // 45 gives "45s后重试".
                tvGetVeryCode.setText(integer + "s后重试");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The button is enabled again and relabelled only here, when the countdown
                // completes.
                tvGetVeryCode.setEnabled(true);
                tvGetVeryCode.setText("重新获取");
            }
        });
    }

    /**
     * The checks run in field order and stop at the first failure, so at most one toast is shown
     * per tap.
     */
    private void savePsd() {
        if (EmptyUtils.isEmpty(edtPhone.getText().toString())) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (EmptyUtils.isEmpty(edtVeryCode.getText().toString())) {
            ToastUtils.show("请输入手机验证码");
            return;
        }
        if (EmptyUtils.isEmpty(edtPsd.getText().toString())) {
            ToastUtils.show("请输入新密码");
            return;
        }
        if (EmptyUtils.isEmpty(edtPsdAgain.getText().toString())) {
            ToastUtils.show("请确认密码");
            return;
        }
        // This is an exact string comparison with no trimming, so "abc" and "abc " count as
        // different.
        if (!edtPsd.getText().toString().equals(edtPsdAgain.getText().toString())) {
            ToastUtils.show("两次输入的密码不一致");
            return;
        }
        findBackPsd();
    }

    private void findBackPsd() {
        ReqForgetPsdParams reqForgetPsdParams = new ReqForgetPsdParams();
        // The password sent is edtPsd's text; edtPsdAgain is used only for the match check in
        // savePsd.
        reqForgetPsdParams.setCode(edtVeryCode.getText().toString());
        reqForgetPsdParams.setMobile(edtPhone.getText().toString());
        reqForgetPsdParams.setPassword(edtPsd.getText().toString());
        RetrofitManager.getApiService().forgetPsd(ParamsUtils.baseParams(reqForgetPsdParams))
                .compose(SchedulerTransformer.<WrapBean>transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        // On 200 a fixed success toast replaces the server text and the screen
                        // closes; otherwise the server's info is shown and the fields stay filled
                        // for correction.
                        if (wrapBean.getCode() == 200) {
                            ToastUtils.show("修改成功，请登录");
                            finish();
                        } else {
                            ToastUtils.show(wrapBean.getInfo());
                        }
                    }
                });
    }
}
