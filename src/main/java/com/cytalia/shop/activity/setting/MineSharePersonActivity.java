/*
 * Shows the name and mobile number of the person who referred the logged-in user. initData fetches
 * the current user's record from the server. On code 200 the referer fields are written into two
 * TextViews; any other code shows the server's message as a toast instead.
 */
package com.cytalia.shop.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.user.ReqUserParams;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

public class MineSharePersonActivity extends BaseActivity {
    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("我的分享人");
    }

    @Override
    public void initData() {
        queryUser();
    }

    private void queryUser() {
        // The request carries the logged-in user's id and an empty second argument. It has the
        // same shape as the user query in RealNameActivity.
        RetrofitManager.getApiService()
           .queryUser(ParamsUtils.baseParams(new ReqUserParams(UserBiz.getInstance().getUserModel().getId(), "")))
           .compose(SchedulerTransformer.transformer())
           .subscribe(new RetrofitCallBack<WrapBean<UserModel>>() {
               @Override
               public void onNext(WrapBean<UserModel> response) {
                   super.onNext(response);
                   // Only code 200 means the data can be used. Otherwise both text views keep
                   // their layout contents and getInfo is shown.
                   if (response.getCode() == 200) {
                       // The views are looked up inside the callback because this reply is the
                       // only code that writes to them.
                       TextView tvName = findViewById(R.id.tvName);
                       TextView tvPhone = findViewById(R.id.tvPhone);
                       tvName.setText(response.getData().getReferer_name());
                       tvPhone.setText(response.getData().getReferer_mobile());
                   } else {
                       ToastUtils.show(response.getInfo());
                   }
               }
           });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_mine_share_person;
    }
}
