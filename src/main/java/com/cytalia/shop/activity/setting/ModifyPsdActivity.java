/*
 * Lets the logged-in user change the login password. initView binds the old-password and
 * new-password inputs and a save button that is guarded against double taps. save checks that both
 * inputs are filled, shows a loading overlay and sends the user id with both passwords. When the
 * reply arrives the overlay is closed, and the screen finishes on code 200 or shows the server's
 * message otherwise.
 */
package com.cytalia.shop.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.login.ReqModifyPsdParams;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.cytalia.shop.R;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

public class ModifyPsdActivity extends BaseActivity {


    /**
     * Read in save twice: once to validate the input and once to build the request.
     */
    private EditText edtOldPsd;
    private EditText edtNewPsd;

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("修改密码");

        edtOldPsd = findViewById(R.id.edtOldPsd);
        edtNewPsd = findViewById(R.id.edtNewPsd);

        // OnNoDoubleClickListener filters rapid repeat taps, so a single press does not send two
        // change requests.
        findViewById(R.id.tvSave).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The old password is checked first. When both inputs are empty, only the old-password
        // prompt appears.
        if (EmptyUtils.isEmpty(edtOldPsd.getText().toString())) {
            ToastUtils.show("请输入旧密码");
        } else if (EmptyUtils.isEmpty(edtNewPsd.getText().toString())) {
            ToastUtils.show("请输入新密码");
        } else {
            // The overlay opened here is closed at the top of onNext.
            ToastLoading.showActivityLoading();
            ReqModifyPsdParams params = new ReqModifyPsdParams();
            params.setId(UserBiz.getInstance().getUserModel().getId());
            params.setPassword_old(edtOldPsd.getText().toString());
            params.setPassword_new(edtNewPsd.getText().toString());
            RetrofitManager.getApiService().modifyPsd(ParamsUtils.baseParams(params))
                    .compose(SchedulerTransformer.transformer())
                    .subscribe(new RetrofitCallBack<WrapBean>() {
                        @Override
                        public void onNext(WrapBean response) {
                            super.onNext(response);
                            // The overlay is closed before the code check, so both the success
                            // branch and the failure branch leave it hidden.
                            ToastLoading.closeActivityLoading();
                            if (response.getCode() == 200) {
                                ToastUtils.show("保存成功");
                                // The screen closes only on success. On failure the typed values
                                // stay in place for another try.
                                finish();
                            } else {
                                ToastUtils.show(response.getInfo());
                            }
                        }
                    });
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_modify_psd;
    }
}
