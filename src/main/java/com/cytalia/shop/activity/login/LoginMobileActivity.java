/*
 * Logs a user in with a phone number and an SMS verification code. Tapping tvGetVeryCode asks the
 * server to send a code and, once the server accepts, runs a 60-step countdown that keeps the
 * button disabled. Tapping tvLogin posts a mobile-type login through LoginBiz and opens
 * MainActivity on success.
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
import com.dev.commonlib.bean.req.login.ReqLoginParams;
import com.dev.commonlib.bean.req.login.ReqVerifyCodeParams;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.RxTimerUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.MainActivity;
import com.cytalia.shop.biz.LoginBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoginMobileActivity extends BaseActivity {
    private EditText edtPhone, edtVeryCode;

    @Override
    public int setLayoutId() {
        return R.layout.activity_login_mobile;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("手机验证码登录");
        edtPhone = findViewById(R.id.edtPhone);
        edtVeryCode = findViewById(R.id.edtVeryCode);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        super.initListener();
        // Sending a code and logging in are independent; login does not check that a code was
        // requested first.
        findViewById(R.id.tvGetVeryCode).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                sendVerifyCode();
            }
        });
        findViewById(R.id.tvLogin).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                login();
            }
        });
    }

    private void startTimer() {
        TextView tvGetVeryCode = findViewById(R.id.tvGetVeryCode);
        // The button is disabled as soon as the countdown is subscribed, so taps cannot request
        // another code until onComplete re-enables it.
        RxTimerUtil.countdown(60).doOnSubscribe(new Consumer<Disposable>() {

            @Override
            public void accept(Disposable disposable) throws Exception {
                tvGetVeryCode.setEnabled(false);
            }
        }).subscribe(new RetrofitCallBack<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Handing d to addCompositeDisposable keeps a reference to the running countdown
                // in the base activity's collection.
                addCompositeDisposable(d);
            }

            @Override
            public void onNext(Integer integer) {
                super.onNext(integer);
                Log.d(TAG, "onNext: ---" + integer);
                // Each emitted value is shown as the remaining seconds; for example, 42 reads as
                // 42s后重试.
                tvGetVeryCode.setText(integer + "s后重试");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Completion restores the button so a new code can be requested.
                tvGetVeryCode.setEnabled(true);
                tvGetVeryCode.setText("重新获取");
            }
        });
    }

    private void sendVerifyCode() {
        // The phone text is sent as typed, together with the fixed value 1 in ReqVerifyCodeParams.
        // The countdown starts only when the server answers 200, but the info message is shown in
        // every case.
        RetrofitManager.getApiService().sendVerify(ParamsUtils.baseParams(new ReqVerifyCodeParams(edtPhone.getText().toString(), 1)))
                .compose(SchedulerTransformer.transformer()).subscribe(new RetrofitCallBack<WrapBean>() {
            @Override
            public void onNext(WrapBean wrapBean) {
                super.onNext(wrapBean);
                ToastUtils.show(wrapBean.getInfo());
                if (wrapBean.getCode() == 200) {
                    startTimer();
                }
            }
        });
    }

    private void login() {
        if (EmptyUtils.isEmpty(edtPhone.getText().toString())) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (EmptyUtils.isEmpty(edtVeryCode.getText().toString())) {
            ToastUtils.show("请输入验证码");
            return;
        }
        ToastLoading.showActivityLoading();
        ReqLoginParams params = new ReqLoginParams();
        // Type mobile pairs the typed code with the phone number, unlike the password type used in
        // LoginActivity.
        params.setType("mobile");
        params.setCode(edtVeryCode.getText().toString());
        params.setMobile(edtPhone.getText().toString());
        LoginBiz.login(params, new RetrofitCallBack<WrapBean<UserModel>>() {
            @Override
            public void onNext(WrapBean<UserModel> wrapBean) {
                super.onNext(wrapBean);
                ToastLoading.closeActivityLoading();
                // Success opens MainActivity and finishes this screen. Any other code shows the
                // server's info text and leaves the inputs in place for another try.
                if (200 == wrapBean.getCode()) {
                    jumpToActivity(MainActivity.class);
                    finish();
                } else {
                    ToastUtils.show(wrapBean.getInfo());
                }
            }
        });
    }
}
