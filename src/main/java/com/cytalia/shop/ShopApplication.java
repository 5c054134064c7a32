package com.cytalia.shop;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * 应用入口：只做代码首次使用前需要的初始化
 */
public class ShopApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be first: ResUtil, ToastUtils, SPUtils, GlideManger and ActivityUtils.getTopActivity
        // all go through Utils.getApp().
        Utils.init(this);
    }
}
