/*
 * Signs a user in by password, by WeChat authorization through the Umeng share SDK, or by Alipay
 * authorization, and sends each route's ReqLoginParams through login and LoginBiz. For Alipay, an
 * auth string from the server goes to AuthTask on a worker thread, and the result returns to the
 * main thread through mHandler before login runs. When a third-party login gets code 30100, the
 * profile captured during authorization is packed into a ThirdLoginUserInfoBean and
 * InviteCodeActivity is started. The WeChat profile fields and authResult are written by the
 * authorization callbacks and read later, so those reads depend on the matching authorization
 * having completed first.
 */
package com.cytalia.shop.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.common.ThirdLoginUserInfoBean;
import com.dev.commonlib.bean.req.login.ReqAuthCodeParams;
import com.dev.commonlib.bean.req.login.ReqLoginParams;
import com.dev.commonlib.bean.resp.login.RespALiUserInfoBean;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.model.MessageEvent;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.MainActivity;
import com.cytalia.shop.biz.LoginBiz;
import com.cytalia.shop.model.AuthResult;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {
    /**
     * Profile values from the last successful WeChat authorization. They stay null until then and
     * are read only by getWxRegisterUserInfoBean when the server reports an unregistered WeChat
     * user.
     */
    private String name;
    private String iconurl;
    private String gender;
    /**
     * 微信授权回调
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d(TAG, "onStart: -------------");
        }

        // The map's openid becomes openid_weixin_app and its uid becomes unionid_weixin in the
        // request. Name, iconurl and gender are kept in fields because they are needed only if
        // login returns code 30100 and registration starts.
        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            Log.d(TAG, "onComplete: -------------");
            ToastUtils.show("授权成功");
            name = map.get("name");
            String openid = map.get("openid");
            String uid = map.get("uid");
            Log.d(TAG, "onComplete: platform---" + platform.getName());
            Log.d(TAG, "onComplete: name=" + name);
            iconurl = map.get("iconurl");
            Log.d(TAG, "onComplete: iconurl=" + iconurl);
            Log.d(TAG, "onComplete: uid=" + uid);
            Log.d(TAG, "onComplete: openid=" + openid);
            gender = map.get("gender");
            Log.d(TAG, "onComplete: gender=" + gender);
            ReqLoginParams params=new ReqLoginParams();
            params.setType("weixin");
            params.setOpenid_weixin_app(openid);
            params.setUnionid_weixin(uid);
            login(params);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.d(TAG, "onError: -------------");
            ToastUtils.show("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.d(TAG, "onCancel: -------------");
            ToastUtils.show("取消授权");
        }
    };
    private EditText edtPhone, edtPsd;
    public static final int SDK_AUTH_FLAG = 1;
    /**
     * Created during field initialization on the main thread, so it is bound to the main looper.
     * It carries the Alipay result from the worker thread in aliLogin back to the main thread,
     * where login and the toasts run.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    // The result is kept in authResult because queryAliUserInfo later needs its
                    // auth code and getALiRegisterUserInfoBean needs its Alipay open id.
                    // TextUtils.equals treats null as unequal to either string, so a missing
                    // status falls into the failure branch.
                    authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils
                            .equals(authResult.getResultCode(), "200")) {
                        ReqLoginParams params = new ReqLoginParams();
                        params.setOpenid_alipay(authResult.getAlipayOpenId());
                        params.setType("alipay");
                        login(params);
                    } else {
                        // 授权失败
                        ToastLoading.closeActivityLoading();
                        ToastUtils.show("支付宝授权失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private AuthResult authResult;

    @Override
    public int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onMessageEvent can close this screen
        // when an EVENT_LOGIN_SUCCESS event is posted.
        EventBus.getDefault().register(this);
        edtPhone = findViewById(R.id.edtPhone);
        edtPsd = findViewById(R.id.edtPsd);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tvForgetPsd).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(ForgetPsdActivity.class);
            }
        });
        findViewById(R.id.tvPhoneVeryLogin).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(LoginMobileActivity.class);
            }
        });
        findViewById(R.id.tvLogin).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mobileLogin();
            }
        });
        findViewById(R.id.tvRegister).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(InviteCodeActivity.class);
            }
        });
        /**
         * 微信授权
         */
        findViewById(R.id.ivWx).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Requests the WeChat user profile. The outcome arrives through authListener, and
                // onActivityResult forwards activity results to the same SDK for this flow.
                UMShareAPI.get(LoginActivity.this)
                        .getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            }
        });
        /**
         * 支付宝授权
         */
        findViewById(R.id.ivAli).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getAliAuthSign();
            }
        });
    }

    /**
     * 获取支付宝授权信息内容及授权结果Sign签名
     */
    private void getAliAuthSign() {
        // This method does not close the loading indicator it opens. It closes when mHandler sees
        // a failed Alipay result or when the login request answers.
        ToastLoading.showActivityLoading();
        LoginBiz.getAliLoginAuthInfo(new RetrofitCallBack<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                aliLogin(s);
            }
        });
    }

    /**
     * 用户密码登录
     * 对应登录类型输入手机号码及密码
     */
    private void mobileLogin() {
        // Only emptiness is checked. The phone number's format and the password's content are left
        // to the server.
        if (EmptyUtils.isEmpty(edtPhone.getText().toString())) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (EmptyUtils.isEmpty(edtPsd.getText().toString())) {
            ToastUtils.show("请输入密码");
            return;
        }
        login(getMobileLoginParams());
    }

    /**
     * 登录接口回调
     *
     * @param params
     */
    private void login(ReqLoginParams params) {
        // All three routes use this method. The type field (password, weixin or alipay) tells the
        // server which credentials in params are set.
        ToastLoading.showActivityLoading();
        LoginBiz.login(params, new RetrofitCallBack<WrapBean<UserModel>>() {
            @Override
            public void onNext(WrapBean<UserModel> wrapBean) {
                super.onNext(wrapBean);
                ToastLoading.closeActivityLoading();
                Log.d(TAG, "onNext: ");
                // Code 200 opens MainActivity without finishing this activity. Code 30100 picks a
                // route by which open id the request carried: WeChat goes straight to
                // InviteCodeActivity, Alipay first fetches the Alipay profile, and a password
                // login, which sets neither id, only shows the server's info text.
                if (wrapBean.getCode() == 200) {
                    ToastUtils.show("登录成功");
                    jumpToActivity(MainActivity.class);
                } else if (30100 == wrapBean.getCode()) {
                    if (EmptyUtils.isNotEmpty(params.getOpenid_weixin_app())) {
                        ToastUtils.show("您尚未完成注册，请先注册");
                        InviteCodeActivity.start(LoginActivity.this, getWxRegisterUserInfoBean(params));
                    } else if (EmptyUtils.isNotEmpty(params.getOpenid_alipay())) {
                        ToastUtils.show("您尚未完成注册，请先注册");
                        // The Alipay profile is fetched with the auth code stored in authResult
                        // before InviteCodeActivity can be started.
                        queryAliUserInfo();
                    } else {
                        ToastUtils.show(wrapBean.getInfo());
                    }
                } else {
                    ToastUtils.show(wrapBean.getInfo());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Log.d(TAG, "onError: ");
                // Without this, the indicator opened at the start of login would stay on screen
                // after a failed request.
                ToastLoading.closeActivityLoading();
            }
        });
    }

    /**
     * 封装三方登录用户注册时的用户信息
     * 适用于微信授权
     *
     * @return
     */
    private ThirdLoginUserInfoBean getWxRegisterUserInfoBean(ReqLoginParams params) {
        // Combines the saved name, iconurl and gender with the ids from the request. On a WeChat
        // login openid_alipay is unset, because onComplete never sets it.
        ThirdLoginUserInfoBean userInfoBean = new ThirdLoginUserInfoBean();
        userInfoBean.setAvatar(iconurl);
        userInfoBean.setName(name);
        userInfoBean.setSex(gender);
        userInfoBean.setUnionid_weixin(params.getUnionid_weixin());
        userInfoBean.setOpenid_weixin_app(params.getOpenid_weixin_app());
        userInfoBean.setOpenid_alipay(params.getOpenid_alipay());
        return userInfoBean;
    }

    /**
     * 封装三方登录用户注册时的用户信息
     * 适用于支付宝登录
     */
    private ThirdLoginUserInfoBean getALiRegisterUserInfoBean(RespALiUserInfoBean respALiUserInfoBean) {
        // Nickname, avatar and gender come from the server's Alipay profile response and the open
        // id from authResult, so this must run after mHandler has stored a result.
        ThirdLoginUserInfoBean userInfoBean = new ThirdLoginUserInfoBean();
        userInfoBean.setAvatar(respALiUserInfoBean.getAvatar());
        userInfoBean.setName(respALiUserInfoBean.getNick_name());
        userInfoBean.setSex(respALiUserInfoBean.getGender());
        userInfoBean.setOpenid_alipay(authResult.getAlipayOpenId());
        return userInfoBean;
    }


    /**
     * 获取手机本地登录参数
     * <p>
     * 用户名密码登录方式
     *
     * @return
     */
    private ReqLoginParams getMobileLoginParams() {
        ReqLoginParams params = new ReqLoginParams();
        params.setMobile(edtPhone.getText().toString());
        params.setType("password");
        params.setPassword(edtPsd.getText().toString());
        return params;
    }

    /**
     * authV2 blocks until the Alipay flow returns, so it runs off the main thread. Its result map
     * is then posted to mHandler tagged SDK_AUTH_FLAG.
     */
    private void aliLogin(String authInfo) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(ActivityUtils.getTopActivity());
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                // The what value must match the SDK_AUTH_FLAG case in mHandler. Otherwise the
                // default branch drops the result and the loading indicator stays open.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用授权
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    private void queryAliUserInfo() {
        RetrofitManager.getApiService().queryAliUserInfo(ParamsUtils.baseParams(new ReqAuthCodeParams(authResult.getAuthCode())))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<RespALiUserInfoBean>>() {
                    @Override
                    public void onNext(WrapBean<RespALiUserInfoBean> respALiUserInfoBeanWrapBean) {
                        super.onNext(respALiUserInfoBeanWrapBean);
                        ToastLoading.closeActivityLoading();
                        // Any code other than 200 shows the server's message and ends the flow
                        // without starting registration.
                        if (respALiUserInfoBeanWrapBean.getCode() != 200) {
                            ToastUtils.show(respALiUserInfoBeanWrapBean.getInfo());
                            return;
                        }
                        InviteCodeActivity.start(LoginActivity.this,
                                getALiRegisterUserInfoBean(respALiUserInfoBeanWrapBean.getData()));
                    }
                });

    }



    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.getAction()) {
            case "EVENT_LOGIN_SUCCESS":
                finish();
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the Umeng SDK, which completes the WeChat authorization
        // started from ivWx and then calls authListener.
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
