/*
 * Stores the logged-in user's model as JSON in SharedPreferences, reads it back, and compares a
 * token against the stored one. getUserModel parses the stored JSON on each call, so callers get a
 * fresh object and must call saveUserModel to keep changes.
 */
package com.cytalia.shop.biz;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.utils.EmptyUtils;

public class UserBiz {

    private static UserBiz userBiz;
    private UserModel userModel;
    private static final Object lock = new Object();

    public static UserBiz getInstance() {
        if (userBiz == null) {
            synchronized (lock) {
                if (userBiz == null) {
                    userBiz = new UserBiz();
                }
            }
        }
        return userBiz;
    }

    /**
     * 存储用户实体类
     *
     * @param userModel 用户实体类
     */
    public void saveUserModel(UserModel userModel) {
        this.userModel = userModel;
        SPUtils.getInstance().put("SP_USER_MODEL", GsonUtils.toJson(userModel));
    }
    /**
     * 获取用户实体类
     */
    public UserModel getUserModel() {
        String strUserModel = SPUtils.getInstance().getString("SP_USER_MODEL");
        if (EmptyUtils.isEmpty(strUserModel) || !LoginBiz.isLogin()) {//用户实体类为空,或者退出登录直接返回新实体类
            return new UserModel();
        }
        // Each call parses anew, so two calls return two separate objects.
        return GsonUtils.fromJson(strUserModel, UserModel.class);
    }

    /**
     * 是否已经在其他手机登录
     */
    public static boolean isLoginOtherDevice(String headToken) {
        String token = SPUtils.getInstance().getString("token");
        return !headToken.equals(token);
    }

}
