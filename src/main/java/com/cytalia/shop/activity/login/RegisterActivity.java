/*
 * Collects a phone number, an SMS verification code, a password twice and a "how did you hear
 * about us" source, then submits a registration request. On a 200 response it logs in the returned
 * user and opens the main screen. start() passes an optional referrer UserModel and an optional
 * third-party login profile as intent extras, and initView reads them back. register() copies the
 * referrer id and the profile fields into the request only when each is present. Taps go through
 * no-double-click listeners: the code button requests a code and starts a countdown that disables
 * it, and the register button validates the form before sending.
 */
package com.cytalia.shop.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.common.ThirdLoginUserInfoBean;
import com.dev.commonlib.bean.req.login.ReqRegisterParams;
import com.dev.commonlib.bean.req.login.ReqVerifyCodeParams;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.net.url.URLHelper;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.GlideManger;
import com.dev.commonlib.utils.RxTimerUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.LollipopWebviewActivity;
import com.cytalia.shop.activity.MainActivity;
import com.cytalia.shop.activity.WebViewActivity;
import com.cytalia.shop.biz.LoginBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RegisterActivity extends BaseActivity {

    /**
     * Third-party login profile from the intent; when it is null, no name, avatar, sex or
     * third-party ids are added to the request.
     */
    private ThirdLoginUserInfoBean thirdLoginUserInfoBean;
    /**
     * Referrer read from the "userModel" extra; when set, its avatar and name are shown in the
     * header and its id is sent as the referer id.
     */
    private UserModel reUserModel;
    /**
     * Picker options for the source field. Index 0 is the preset value, and choosing "其他" clears
     * the field for free typing instead of filling it in.
     */
    String[] data = {"朋友分享", "新媒体（抖音、小红书、微博等）", "线下活动", "官网浏览", "应用商店", "其他"};
    private EditText edtPhone, edtVeryCode, edtPsd, edtPsdAgain, edtContent;

    /**
     * The extra keys "thirdLoginUserInfoBean" and "userModel" must match the ones initView reads
     * with getSerializableExtra, so change them together; either argument may be null.
     */
    public static void start(Context context, ThirdLoginUserInfoBean thirdLoginUserInfoBean, UserModel userModel) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("thirdLoginUserInfoBean", thirdLoginUserInfoBean);
        intent.putExtra("userModel", userModel);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TitleBarLayout) findViewById(R.id.titleLayout)).setTitle(getString(R.string.app_ryx_name));
        edtPhone = findViewById(R.id.edtPhone);
        edtVeryCode = findViewById(R.id.edtVeryCode);
        edtPsd = findViewById(R.id.edtPsd);
        edtPsdAgain = findViewById(R.id.edtPsdAgain);
        reUserModel = (UserModel) getIntent().getSerializableExtra("userModel");
        thirdLoginUserInfoBean = (ThirdLoginUserInfoBean) getIntent().getSerializableExtra("thirdLoginUserInfoBean");
        ImageView ivAvatar = findViewById(R.id.ivAvatar);
        TextView tvName = findViewById(R.id.tvName);
        edtContent = findViewById(R.id.edtContent);
        // Without a referrer, the avatar and name views keep whatever the layout gives them.
        if (reUserModel != null) {
            GlideManger.load(ivAvatar, reUserModel.getAvatar());
            tvName.setText("会员：" + reUserModel.getName());
        }
        findViewById(R.id.ivSelect).setSelected(true);
        // The source field starts with the first option, so register() sends that value unless the
        // user picks another one.
        edtContent.setText(data[0]);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tvAgreement).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only API 21 and 22 open LollipopWebviewActivity; every other SDK level takes the
                // else branch. Both branches load the same URL, built from the base agreement URL
                // plus USER_AGREEMENT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    LollipopWebviewActivity.start(RegisterActivity.this, URLHelper.getBaseAgreementUrl() + URLHelper.USER_AGREEMENT, "");
                } else {
                    WebViewActivity.start(RegisterActivity.this, URLHelper.getBaseAgreementUrl() + URLHelper.USER_AGREEMENT, "");
                }
            }
        });
        findViewById(R.id.tvGetVeryCode).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                sendVerifyCode();
            }
        });
        findViewById(R.id.ivMore).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPickerDialog();
            }
        });
        findViewById(R.id.tvRegister).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                registerUser();
            }
        });
    }

    private void showPickerDialog() {
        // The keyboard is hidden first so it does not cover the picker.
        KeyboardUtils.hideSoftInput(edtContent);
        OptionPicker picker = new OptionPicker(this, data);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Choosing "其他" empties the field, makes it focusable, focuses it and opens the
                // keyboard. Any other option writes the item text and turns focus off, so the user
                // cannot edit it by hand.
                if ("其他".equals(item)) {
                    edtContent.setText("");
                    edtContent.setFocusable(true);
                    edtContent.setFocusableInTouchMode(true);
                    edtContent.requestFocus();
                    KeyboardUtils.showSoftInput(edtContent);
                } else {
                    edtContent.setText(item);
                    KeyboardUtils.hideSoftInput(edtContent);
                    edtContent.setFocusable(false);
                    edtContent.setFocusableInTouchMode(false);
                }
            }
        });
        picker.show();
    }

    private void sendVerifyCode() {
        // The phone text is sent as typed, with no empty check here. The server's info message is
        // toasted whatever the result, and only code 200 starts the countdown.
        RetrofitManager.getApiService().sendVerify(ParamsUtils.baseParams(new ReqVerifyCodeParams(edtPhone.getText().toString(), 2))).compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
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

    private void startTimer() {
        TextView tvGetVeryCode = findViewById(R.id.tvGetVeryCode);
        // doOnSubscribe disables the button as soon as the countdown subscribes, before the first
        // value arrives, so a second request cannot be fired in between.
        RxTimerUtil.countdown(60).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                tvGetVeryCode.setEnabled(false);
            }
        }).subscribe(new RetrofitCallBack<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The countdown subscription is added to the activity's composite disposable,
                // which ties it to the activity's other subscriptions.
                addCompositeDisposable(d);
            }

            @Override
            public void onNext(Integer integer) {
                super.onNext(integer);
                Log.d(TAG, "onNext: ---" + integer);
                // Each emitted value becomes the button label; for example, 42 shows as "42s后重试".
                tvGetVeryCode.setText(integer + "s后重试");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The button stays disabled until completion. Here it is enabled again with a
                // retry label.
                tvGetVeryCode.setEnabled(true);
                tvGetVeryCode.setText("重新获取");
            }
        });
    }

    /**
     * Fields are checked in order: phone, code, password, confirmation. The first empty one shows
     * its toast and stops; then the confirmation must match the password before register().
     */
    private void registerUser() {
        if (EmptyUtils.isEmpty(edtPhone.getText().toString())) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (EmptyUtils.isEmpty(edtVeryCode.getText().toString())) {
            ToastUtils.show("请输入手机验证码");
            return;
        }
        if (EmptyUtils.isEmpty(edtPsd.getText().toString())) {
            ToastUtils.show("请输入密码");
            return;
        }
        if (EmptyUtils.isEmpty(edtPsdAgain.getText().toString())) {
            ToastUtils.show("请确认密码");
            return;
        }
        // The match uses exact String.equals, so a trailing space or a difference in letter case
        // counts as a mismatch.
        if (!edtPsd.getText().toString().equals(edtPsdAgain.getText().toString())) {
            ToastUtils.show("两次输入的密码不一致");
            return;
        }
        register();
    }

    private void register() {
        // Mobile, code and password are copied from the fields as typed, without trimming.
        ReqRegisterParams reqRegisterParams = new ReqRegisterParams();
        reqRegisterParams.setMobile(edtPhone.getText().toString());
        reqRegisterParams.setCode(edtVeryCode.getText().toString());
        reqRegisterParams.setPassword(edtPsd.getText().toString());
        if (reUserModel != null) {
            reqRegisterParams.setReferer_id(reUserModel.getId());
        }
        // Sends whatever the source field holds: the preset option, a picked option, or free text
        // after "其他", which may be empty.
        reqRegisterParams.setSource(edtContent.getText().toString());
        if (thirdLoginUserInfoBean != null) {
            reqRegisterParams.setName(thirdLoginUserInfoBean.getName());
            reqRegisterParams.setAvatar(thirdLoginUserInfoBean.getAvatar());
            reqRegisterParams.setOpenid_alipay(thirdLoginUserInfoBean.getOpenid_alipay());
            reqRegisterParams.setUnionid_weixin(thirdLoginUserInfoBean.getUnionid_weixin());
            reqRegisterParams.setOpenid_weixin_app(thirdLoginUserInfoBean.getOpenid_weixin_app());
            reqRegisterParams.setSex(thirdLoginUserInfoBean.getSex());
        }
        // The loading overlay opened here is closed in both onNext and onError. Each path that
        // ends the request needs its own close call, or the overlay stays on screen.
        ToastLoading.showActivityLoading();
        RetrofitManager.getApiService().register(ParamsUtils.baseParams(reqRegisterParams)).compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<UserModel>>() {
                    @Override
                    public void onNext(WrapBean<UserModel> userModelWrapBean) {
                        super.onNext(userModelWrapBean);
                        ToastLoading.closeActivityLoading();
                        // On 200, LoginBiz.loginSuccess receives the returned user before
                        // MainActivity opens and this screen finishes. Any other code keeps the
                        // form open and toasts the server's info message.
                        if (userModelWrapBean.getCode() == 200) {
                            LoginBiz.loginSuccess(userModelWrapBean.getData());
                            jumpToActivity(MainActivity.class);
                            finish();
                        } else {
                            ToastUtils.show(userModelWrapBean.getInfo());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        ToastLoading.closeActivityLoading();
                    }
                });
    }
}
