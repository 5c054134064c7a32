/*
 * Static helpers for the login session, which lives in SPUtils preferences under "SP_LOGIN" and
 * "token" and in UserBiz. A successful login stores the token, saves the user model, sets the flag
 * and posts EVENT_LOGIN_SUCCESS, and isLogin later reads that flag. The local logout only wipes
 * preferences. The server logout first blanks the user's Jiguang registration id and wipes
 * preferences only after the server returns code 200.
 */
package com.cytalia.shop.biz;

import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.base.ReqIdParams;
import com.dev.commonlib.bean.req.login.ReqLoginParams;
import com.dev.commonlib.bean.req.user.ReqEditUserInfoParams;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.model.MessageEvent;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;

import org.greenrobot.eventbus.EventBus;

public class LoginBiz {

    public static boolean isLogin() {
        // Defaults to false, so a fresh install or wiped preferences count as logged out.
        return SPUtils.getInstance().getBoolean("SP_LOGIN", false);
    }

    public static void loginOut() {
        // The flag is written with a synchronous commit, then clear removes every key, including
        // the token.
        SPUtils.getInstance().put("SP_LOGIN", false, true);
        SPUtils.getInstance().clear();
    }

    public static void getAliLoginAuthInfo(RetrofitCallBack<String> callBack) {
        RetrofitManager.getApiService().queryAliAuthInfo()
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<String>>() {
                    @Override
                    public void onNext(WrapBean<String> model) {
                        super.onNext(model);
                        // Only the data payload is forwarded; the response code is not checked
                        // here.
                        callBack.onNext(model.getData());
                    }
                });
    }

    public static void login(ReqLoginParams phoneLoginParams, RetrofitCallBack<WrapBean<UserModel>> callBack) {
        RetrofitManager.getApiService().login(ParamsUtils.baseParams(phoneLoginParams))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<UserModel>>() {
                    @Override
                    public void onNext(WrapBean<UserModel> model) {
                        super.onNext(model);
                        // On code 200 the caller's onNext runs before loginSuccess, so inside that
                        // callback isLogin still returns false and the token is not yet stored.
                        // Other codes reach the same onNext, so callers must check the code
                        // themselves.
                        if (model.getCode() == 200) {
                            callBack.onNext(model);
                            ToastUtils.show("登录成功");
                            LoginBiz.loginSuccess(model.getData());
                        } else {
                            callBack.onNext(model);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        callBack.onError(msg);
                    }
                });
    }

    /**
     * 清空 jpushid 后退出登录
     */
    public static void loginOut(RetrofitCallBack<Boolean> callBack) {
        // The registration id is overwritten with an empty string. The user id comes from UserBiz,
        // which must already hold a user model.
        ReqEditUserInfoParams reqEditUserInfoParams = new ReqEditUserInfoParams();
        reqEditUserInfoParams.setJiguang_registration_id("");
        reqEditUserInfoParams.setId(UserBiz.getInstance().getUserModel().getId());

        RetrofitManager.getApiService().modifyUser(ParamsUtils.baseParams(reqEditUserInfoParams))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        ToastLoading.closeActivityLoading();
                        // Only on code 200 is EVENT_LOGOUT_SUCCESS posted and preferences cleared,
                        // with the event posted before the clear. Any other code is only logged:
                        // the callback is not invoked and local session data stays in place.
                        if (wrapBean.getCode() == 200) {
                            EventBus.getDefault().post(new MessageEvent("EVENT_LOGOUT_SUCCESS"));
                            SPUtils.getInstance().clear();
                            if (callBack != null) {
                                callBack.onNext(true);
                            }
                            Log.i(TAG, "onNext: ------updateJPushId---------修改成功");
                        } else
                            Log.e(TAG, "onNext: ------updateJPushId---------修改失败");
                    }
                });
    }

    /**
     * 注销
     */
    public static void unRegister(RetrofitCallBack<Boolean> callBack) {
        // callBack must be non-null because it is called without a check; a non-200 reply shows
        // the server's info text instead of calling it.
        RetrofitManager.getApiService().unregister(ParamsUtils.baseParams(new ReqIdParams(UserBiz.getInstance().getUserModel().getId())))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean ret) {
                        super.onNext(ret);
                        if (ret.getCode() == 200) {
                            callBack.onNext(true);
                        } else {
                            ToastUtils.show(ret.getInfo());
                        }
                    }
                });
    }

    public static void loginSuccess(UserModel userModel) {
        // The token is stored before the flag and the event, so listeners of EVENT_LOGIN_SUCCESS
        // can already read it.
        SPUtils.getInstance().put("token", userModel.getToken());
        UserBiz.getInstance().saveUserModel(userModel);
        SPUtils.getInstance().put("SP_LOGIN", true);
        EventBus.getDefault().post(new MessageEvent("EVENT_LOGIN_SUCCESS"));
    }
}
