/*
 * Takes an invite code typed by the user, looks up the member it belongs to, and passes that
 * member on to registration. start stores a ThirdLoginUserInfoBean in the intent, and initView
 * reads it back. Text of length 8 or 11 triggers queryUser. A member found with a name and an
 * avatar is shown by updateUI and kept in reUserModel, and tvNext becomes visible. tvNext opens
 * RegisterEnsureDialog; confirming it starts RegisterActivity with the ThirdLoginUserInfoBean and
 * reUserModel, then finishes this screen.
 */
package com.cytalia.shop.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.common.ThirdLoginUserInfoBean;
import com.dev.commonlib.bean.req.user.ReqUserParams;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.GlideManger;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.view.RegisterEnsureDialog;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

public class InviteCodeActivity extends BaseActivity {
    private EditText edtContent;
    /**
     * Null if the activity was started without the extra; it is passed on unchanged to
     * RegisterActivity.
     */
    private ThirdLoginUserInfoBean thirdLoginUserInfoBean;

    public static void start(Context context, ThirdLoginUserInfoBean thirdLoginUserInfoBean) {
        Intent intent = new Intent(context, InviteCodeActivity.class);
        intent.putExtra("thirdLoginUserInfoBean", thirdLoginUserInfoBean);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("邀请码");
        edtContent = findViewById(R.id.edtContent);
        thirdLoginUserInfoBean = (ThirdLoginUserInfoBean) getIntent().getSerializableExtra("thirdLoginUserInfoBean");
    }

    @Override
    public void initListener() {
        super.initListener();
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lengths 8 and 11 send the same request, with the full text given as all three
                // constructor arguments; for example, "12345678" is passed three times. Every
                // qualifying edit sends its own request.
                if (s.length() == 11) {
                    queryUser(new ReqUserParams(s.toString(), s.toString(), s.toString()));
                } else if (s.length() == 8) {
                    queryUser(new ReqUserParams(s.toString(), s.toString(), s.toString()));
                } else {
                    // Hides the member card and the next button but leaves reUserModel holding the
                    // last member shown.
                    findViewById(R.id.llAgentInfo).setVisibility(View.GONE);
                    findViewById(R.id.tvNext).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        findViewById(R.id.tvNext).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showEnsureDialog();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Holds the last member shown by updateUI, which is the only place it is set.
     */
    private UserModel reUserModel;

    private void showEnsureDialog() {
        // Nothing happens until a lookup has filled reUserModel.
        if (reUserModel == null) return;
        RegisterEnsureDialog registerEnsureDialog = new RegisterEnsureDialog(this);
        registerEnsureDialog.show();
        registerEnsureDialog.setUserData(reUserModel);
        registerEnsureDialog.setListener(new RegisterEnsureDialog.OnItemClickListener() {
            @Override
            public void onEnsureItemClick() {
                // RegisterActivity receives the member stored at the moment of confirmation; this
                // screen then finishes.
                RegisterActivity.start(InviteCodeActivity.this, thirdLoginUserInfoBean, reUserModel);
                finish();
            }
        });
    }

    private void queryUser(ReqUserParams reqUserParams) {
        RetrofitManager.getApiService().queryUser(ParamsUtils.baseParams(reqUserParams))
                .compose(SchedulerTransformer.<WrapBean<UserModel>>transformer())
                .subscribe(new RetrofitCallBack<WrapBean<UserModel>>() {
                    @Override
                    public void onNext(WrapBean<UserModel> userModelWrapBean) {
                        super.onNext(userModelWrapBean);
                        // A reply for a value no longer entered is dropped.
                        if (!reqUserParams.getId().equals(edtContent.getText().toString())) return;
                        if (userModelWrapBean.getCode() == 200) {
                            // A 200 reply whose member has an empty name is treated as not found.
                            if (EmptyUtils.isEmpty(userModelWrapBean.getData().getName())) {
                                ToastUtils.show("未查询到该用户信息");
                            } else {
                                updateUI(userModelWrapBean.getData());

                            }
                        } else {
                            ToastUtils.show(userModelWrapBean.getInfo());
                        }

                    }
                });
    }

    private void updateUI(UserModel userModel) {
        // Both name and avatar are required; if the avatar is empty, the method returns without a
        // toast and with the views unchanged, so tvNext stays hidden.
        if (EmptyUtils.isEmpty(userModel.getName()) || EmptyUtils.isEmpty(userModel.getAvatar()))
            return;
        this.reUserModel = userModel;
        findViewById(R.id.llAgentInfo).setVisibility(View.VISIBLE);
        findViewById(R.id.tvNext).setVisibility(View.VISIBLE);
        ImageView ivAvatar = findViewById(R.id.ivAvatar);
        TextView tvName = findViewById(R.id.tvName);

        GlideManger.load(ivAvatar, userModel.getAvatar());
        tvName.setText("会员：" + userModel.getName());

    }

}
