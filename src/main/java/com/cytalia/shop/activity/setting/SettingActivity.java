/*
 * Runs the settings screen: it opens account sub-pages, shows the version and VIP end date, binds
 * or unbinds WeChat and Alipay accounts, clears the disk cache, logs out and deletes the account.
 * Bind state comes from the cached UserModel in initData, and afterwards lives only in the text of
 * tvBindWx and tvBindAliPay, which the click handlers read to choose between binding and
 * unbinding. WeChat binding goes through UMShareAPI, which reports back through authListener.
 * Alipay binding fetches an auth string, runs AuthTask on a worker thread and returns the result
 * to mHandler. Both paths end in a modifyUser request that rewrites the label, and an empty id
 * sent the same way unbinds.
 */
package com.cytalia.shop.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.user.ReqEditUserInfoParams;
import com.dev.commonlib.bean.req.user.ReqUserParams;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.model.MessageEvent;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.net.url.URLHelper;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.dev.commonlib.view.dialog.EnsureDialog;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.LollipopWebviewActivity;
import com.cytalia.shop.activity.WebViewActivity;
import com.cytalia.shop.activity.login.LoginActivity;
import com.cytalia.shop.biz.LoginBiz;
import com.cytalia.shop.biz.UserBiz;
import com.cytalia.shop.model.AuthResult;
import com.siberiadante.titlelayoutlib.TitleBarLayout;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {
    /**
     * Its text, "已绑定" or "未绑定", is the only record of the WeChat bind state after initData; the
     * click handler compares against the exact string "已绑定".
     */
    private TextView tvBindWx;
    /**
     * Holds the Alipay bind state the same way as tvBindWx, and is updated by bindAliPayToServer.
     */
    private TextView tvBindAliPay;
    private TextView tvVipEndTime;

    @Override
    public int setLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("设置");

        // These fields must be assigned here before initListener runs, because initListener
        // attaches listeners to tvBindWx and tvBindAliPay directly and would throw a
        // NullPointerException on null fields.
        tvBindWx = findViewById(R.id.tvBindWx);
        tvBindAliPay = findViewById(R.id.tvBindAliPay);
        tvVipEndTime = findViewById(R.id.tvVipEndTime);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tvAccount).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(AccountSafetyActivity.class);
            }
        });
        findViewById(R.id.tvAddress).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(AddressActivity.class);
            }
        });
        tvBindWx.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A bound account leads to the unbind confirmation (type 0 means WeChat). Any
                // other label text, including one not yet set, starts a new WeChat authorization.
                if ("已绑定".equals(tvBindWx.getText().toString())) {
                    showUnBindDialog(0);
                } else {
                    bindWx();
                }
            }
        });
        tvBindAliPay.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if ("已绑定".equals(tvBindAliPay.getText().toString())) {
                    showUnBindDialog(1);
                } else {
                    bindAliPay();
                }
            }
        });
        findViewById(R.id.tvMineSharePerson).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(MineSharePersonActivity.class);
            }
        });
        findViewById(R.id.tvAgreement).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The check is true only for API 21 and 22. For example, SDK_INT 22 opens
                // LollipopWebviewActivity, while 23 and also 19 fall through to WebViewActivity.
                // Both get the same agreement URL and an empty second argument.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    LollipopWebviewActivity.start(SettingActivity.this, URLHelper.getBaseAgreementUrl() + URLHelper.USER_AGREEMENT, "");
                } else {
                    WebViewActivity.start(SettingActivity.this, URLHelper.getBaseAgreementUrl() + URLHelper.USER_AGREEMENT, "");
                }
            }
        });
        findViewById(R.id.tvCleanCache).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showCleanCacheDialog();
            }
        });
        findViewById(R.id.tvLoginOut).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showLogoutDialog();
            }
        });
        findViewById(R.id.tvCancellationAccount).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showCancellationAccountDialog();
            }
        });
    }

    /**
     * Shared by all four confirmation dialogs, and each show method overwrites it. The button
     * listeners dismiss through this field because, inside the anonymous classes created in the
     * builder chain, a local variable holding that chain's result could not be referenced.
     */
    private EnsureDialog ensureDialog;

    /**
     * type 0 unbinds WeChat and any other value unbinds Alipay. Unbinding reuses the bind requests
     * with empty ids.
     */
    private void showUnBindDialog(int type) {
        ensureDialog = new EnsureDialog(SettingActivity.this).builder()
                .setTitle("确定解除绑定吗")
                .setNegativeButton("取消", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        ensureDialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (type == 0) {
                            // Sending empty openid and unionid clears the binding on the server
                            // side of this request. The success branch of bindWxToServer then sees
                            // an empty id and sets the label to "未绑定".
                            bindWxToServer("", "");
                        } else {
                            bindAliPayToServer("");
                        }

                        ensureDialog.dismiss();
                    }
                });
        ensureDialog.show();
    }

    @Override
    public void initData() {
        // The referrer name loads asynchronously, while the labels below are filled at once from
        // the locally cached user model and not from the server.
        queryShareUser();
        ((TextView) findViewById(R.id.tvVersion)).setText("v" + AppUtils.getAppVersionName() + "");

        UserModel userModel = UserBiz.getInstance().getUserModel();
        // An empty WeChat openid in the cached model means unbound. The Alipay openid below is
        // read by the same rule.
        if (EmptyUtils.isEmpty(userModel.getOpenid_weixin_app())) {
            tvBindWx.setText("未绑定");
        } else {
            tvBindWx.setText("已绑定");
        }

        if (EmptyUtils.isEmpty(userModel.getOpenid_alipay())) {
            tvBindAliPay.setText("未绑定");
        } else {
            tvBindAliPay.setText("已绑定");
        }

        // A non-empty VIP end date is shown verbatim, and otherwise a "not yet VIP" message
        // replaces it.
        if (EmptyUtils.isNotEmpty(userModel.getTime_end_vip())) {
            tvVipEndTime.setText(userModel.getTime_end_vip());
        } else {
            tvVipEndTime.setText("尚未开通VIP");
        }
    }

    /**
     * Queries the current user by id with an empty second parameter. On code 200 it puts the
     * returned referer_name into the tvMineSharePerson row, and on any other code it toasts the
     * server's info message.
     */
    private void queryShareUser() {
        ReqUserParams reqUserParams = new ReqUserParams(UserBiz.getInstance().getUserModel().getId(), "");

        RetrofitManager.getApiService()
                .queryUser(ParamsUtils.baseParams(reqUserParams))
                .compose(SchedulerTransformer.<WrapBean<UserModel>>transformer())
                .subscribe(new RetrofitCallBack<WrapBean<UserModel>>() {

                    @Override
                    public void onNext(WrapBean<UserModel> userModelWrapBean) {
                        super.onNext(userModelWrapBean);
                        if (userModelWrapBean.getCode() == 200) {
                            ((TextView) findViewById(R.id.tvMineSharePerson)).setText(userModelWrapBean.getData().getReferer_name());
                        } else {
                            ToastUtils.show(userModelWrapBean.getInfo());
                        }
                    }
                });
    }

    /**
     * Shows the loading indicator, which stays up until authListener reports an error or cancel,
     * or until bindWxToServer gets a server reply.
     */
    private void bindWx() {
        ToastLoading.showActivityLoading();
        // The result arrives in authListener, and it depends on onActivityResult forwarding
        // results to UMShareAPI.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * Shows the loading indicator, then fetches the auth info string. Whatever string onNext
     * delivers goes straight to aliLogin.
     */
    private void bindAliPay() {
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
     * Runs the Alipay authorization on a new thread so that authV2 does not block the UI thread,
     * with the top activity as its host. The result map is sent back to mHandler.
     */
    private void aliLogin(String authInfo) {
        final String authInfoStr = authInfo;
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask对象
                AuthTask authTask = new AuthTask(ActivityUtils.getTopActivity());
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfoStr, true);

                // The result map travels as msg.obj, and the SDK_AUTH_FLAG tag lets handleMessage
                // recognise it.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Tag for Alipay auth result messages. handleMessage ignores any other what value.
     */
    public static final int SDK_AUTH_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    String resultCode = authResult.getResultCode();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                        // On success the loading indicator stays up, and bindAliPayToServer closes
                        // it when the server answers.
                        String alipayOpenId = authResult.getAlipayOpenId();
                        bindAliPayToServer(alipayOpenId);
                    } else {
                        // Every failed or cancelled authorization lands here, so the indicator
                        // shown by bindAliPay is closed before the failure toast.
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

    /**
     * Receives the WeChat authorization outcome started in bindWx. Each terminal callback either
     * hands over to bindWxToServer or closes the loading indicator itself.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            ToastUtils.show("授权成功");
            // The "uid" entry of the returned map is sent as the WeChat unionid, alongside the
            // "openid" entry.
            String openId = data.get("openid");
            String unionId = data.get("uid");

            bindWxToServer(openId, unionId);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.show("授权失败");
            ToastLoading.closeActivityLoading();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastLoading.closeActivityLoading();
            ToastUtils.show("取消授权");
        }
    };

    /**
     * Writes the WeChat openid and unionid for the current user id through modifyUser. Non-empty
     * values bind and empty values unbind.
     */
    private void bindWxToServer(String wxOpenId, String unionId) {
        ReqEditUserInfoParams reqEditUserInfoParams = new ReqEditUserInfoParams();
        reqEditUserInfoParams.setOpenid_weixin_app(wxOpenId);
        reqEditUserInfoParams.setUnionid_weixin(unionId);
        reqEditUserInfoParams.setId(UserBiz.getInstance().getUserModel().getId());

        RetrofitManager.getApiService()
                .modifyUser(ParamsUtils.baseParams(reqEditUserInfoParams))
                .compose(SchedulerTransformer.<WrapBean>transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        // Closed on every server reply, whatever its code, ending the loading
                        // shown by bindWx.
                        ToastLoading.closeActivityLoading();
                        if (wrapBean.getCode() == 200) {
                            // The label follows what was sent, not what the server returns. A
                            // successful request with an empty id shows "未绑定", and with any id
                            // shows "已绑定". A non-200 reply leaves the label unchanged and toasts
                            // the info message.
                            if (EmptyUtils.isEmpty(wxOpenId)) {
                                tvBindWx.setText("未绑定");
                            } else {
                                tvBindWx.setText("已绑定");
                            }
                        } else {
                            ToastUtils.show(wrapBean.getInfo());
                        }
                    }
                });
    }

    /**
     * Works like bindWxToServer but sends only the Alipay openid. An empty string unbinds, and the
     * label is updated only on code 200.
     */
    private void bindAliPayToServer(String aliPayOpenId) {
        ReqEditUserInfoParams reqEditUserInfoParams = new ReqEditUserInfoParams();
        reqEditUserInfoParams.setOpenid_alipay(aliPayOpenId);
        reqEditUserInfoParams.setId(UserBiz.getInstance().getUserModel().getId());

        RetrofitManager.getApiService()
                .modifyUser(ParamsUtils.baseParams(reqEditUserInfoParams))
                .compose(SchedulerTransformer.<WrapBean>transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        ToastLoading.closeActivityLoading();
                        if (wrapBean.getCode() == 200) {
                            if (EmptyUtils.isEmpty(aliPayOpenId)) {
                                tvBindAliPay.setText("未绑定");
                            } else {
                                tvBindAliPay.setText("已绑定");
                            }
                        } else {
                            ToastUtils.show(wrapBean.getInfo());
                        }
                    }
                });
    }

    /**
     * Forwarding the result to UMShareAPI is what lets the WeChat authorization started in bindWx
     * reach authListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showCleanCacheDialog() {
        ensureDialog = new EnsureDialog(SettingActivity.this).builder()
                .setTitle("确定清除缓存吗")
                .setNegativeButton("取消", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        ensureDialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Clears only the default CacheDiskUtils instance. The toast follows at
                        // once without checking any result.
                        CacheDiskUtils.getInstance().clear();
                        ToastUtils.show("清理完成");
                        ensureDialog.dismiss();
                    }
                });
        ensureDialog.show();
    }

    private void showLogoutDialog() {
        ensureDialog = new EnsureDialog(SettingActivity.this).builder()
                .setTitle("确定退出登录吗")
                .setNegativeButton("取消", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        ensureDialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The dialog is dismissed right after this request starts. Navigation to
                        // LoginActivity and finishing this screen happen only when onNext delivers
                        // a result, whatever its Boolean value.
                        LoginBiz.loginOut(new RetrofitCallBack<Boolean>() {
                            @Override
                            public void onNext(Boolean result) {
                                super.onNext(result);
                                jumpToActivity(LoginActivity.class);
                                finish();
                            }
                        });
                        ensureDialog.dismiss();
                    }
                });
        ensureDialog.show();
    }

    private void showCancellationAccountDialog() {
        ensureDialog = new EnsureDialog(SettingActivity.this).builder()
                .setTitle("账号注销之后将无法找回\n是否继续注销")
                .setNegativeButton("取消", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        ensureDialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Account deletion runs only after this second confirmation. All the
                        // follow-up steps happen in onNext, whatever Boolean it carries.
                        LoginBiz.unRegister(new RetrofitCallBack<Boolean>() {
                            @Override
                            public void onNext(Boolean result) {
                                super.onNext(result);
                                ToastUtils.show("注销成功");
                                // Other subscribers are told the user is logged out before the
                                // preferences are cleared and the login screen is opened.
                                EventBus.getDefault().post(new MessageEvent("EVENT_LOGOUT_SUCCESS"));
                                // Clears the whole default SPUtils store, not only login data, so
                                // every value saved there is lost.
                                SPUtils.getInstance().clear();
                                jumpToActivity(LoginActivity.class);
                                finish();
                            }
                        });
                        ensureDialog.dismiss();
                    }
                });
        ensureDialog.show();
    }
}
