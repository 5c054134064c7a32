/*
 * Shows the logged-in user's profile screen and routes its entries to other screens. initData
 * first renders the UserModel cached in UserBiz. Every onResume then asks the server for the user
 * again, saves the reply back into UserBiz and re-renders, so figures changed elsewhere appear on
 * return. The click handlers open settings, cash, coupon, help and customer-service screens, the
 * order center at a given tab, two web pages, or the QR scanner behind a camera permission, or
 * copy the shown ID to the clipboard.
 */
package com.cytalia.shop.fragment.main;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.user.ReqUserParams;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.fragment.LazyFragment;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.net.url.URLHelper;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.GlideManger;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.LollipopWebviewActivity;
import com.cytalia.shop.activity.WebViewActivity;
import com.cytalia.shop.activity.main.CustomerServiceActivity;
import com.cytalia.shop.activity.main.QRCodeActivity;
import com.cytalia.shop.activity.order.OrderCenterActivity;
import com.cytalia.shop.activity.setting.HelpCenterActivity;
import com.cytalia.shop.activity.setting.SettingActivity;
import com.cytalia.shop.activity.user.CouponActivity;
import com.cytalia.shop.activity.user.GetCashActivity;
import com.cytalia.shop.biz.LoginBiz;
import com.cytalia.shop.biz.UserBiz;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class MeFragment extends LazyFragment {

    private ImageView ivAvatar;
    /**
     * Filled only by updateUserUI; copyIdText reads tvID back, so the clipboard gets whatever that
     * method last wrote.
     */
    private TextView tvUsername, tvID, tvCashNum, tvCouponNum;

    public static MeFragment getInstance() {
        return new MeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        ivAvatar = findViewById(R.id.ivAvatar);
        tvUsername = findViewById(R.id.tvUsername);
        tvID = findViewById(R.id.tvID);
        tvCashNum = findViewById(R.id.tvCashNum);
        tvCouponNum = findViewById(R.id.tvCouponNum);
    }

    @Override
    public void initListener() {
        super.initListener();

        findViewById(R.id.ivQRScan).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToQR();
            }
        });

        findViewById(R.id.ivSetting).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(SettingActivity.class);
            }
        });

        findViewById(R.id.tvCopyID).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                copyIdText();
            }
        });

        findViewById(R.id.llCash).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(GetCashActivity.class);
            }
        });

        findViewById(R.id.tvGetCash).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(GetCashActivity.class);
            }
        });

        findViewById(R.id.llCoupon).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(CouponActivity.class);
            }
        });

        findViewById(R.id.tvAllOrder).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each order entry passes a fixed index to OrderCenterActivity as "position": 0
                // for all orders, then 1 to 4 for rlFuKuan, rlFaHuo, rlShouHuo and rlPingJia in
                // that order.
                jumpOrderCenter(0);
            }
        });

        findViewById(R.id.rlFuKuan).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpOrderCenter(1);
            }
        });

        findViewById(R.id.rlFaHuo).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpOrderCenter(2);
            }
        });

        findViewById(R.id.rlShouHuo).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpOrderCenter(3);
            }
        });

        findViewById(R.id.rlPingJia).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpOrderCenter(4);
            }
        });

        findViewById(R.id.llOfficialNotice).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // API 21 and 22 open the page in LollipopWebviewActivity, all other levels in
                // WebViewActivity; the URL is the agreement base URL plus a fixed suffix, with an
                // empty title.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    LollipopWebviewActivity.start(mActivity, URLHelper.getBaseAgreementUrl() + "60d5efe29143fa824a98091f3228a9e5", "");
                } else {
                    WebViewActivity.start(mActivity, URLHelper.getBaseAgreementUrl() + "60d5efe29143fa824a98091f3228a9e5", "");
                }
            }
        });

        findViewById(R.id.llAboutUs).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same version split as the notice page, with a different fixed suffix on the
                // agreement base URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    LollipopWebviewActivity.start(mActivity, URLHelper.getBaseAgreementUrl() + "fb2ac46eed7e10ed9001b67b3808de88", "");
                } else {
                    WebViewActivity.start(mActivity, URLHelper.getBaseAgreementUrl() + "fb2ac46eed7e10ed9001b67b3808de88", "");
                }
            }
        });

        findViewById(R.id.llHelpCenter).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(HelpCenterActivity.class);
            }
        });

        findViewById(R.id.llCustomerServer).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(CustomerServiceActivity.class);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, not just the first load, so the shown cash and coupon figures are
        // refreshed after returning from other screens.
        queryUserInfo();
    }

    @Override
    public void initData() {
        super.initData();
        // Renders the cached model straight away so the screen is filled before the server reply
        // arrives.
        updateUserUI(UserBiz.getInstance().getUserModel());
    }

    private void queryUserInfo() {
        // When logged out no request is made and the screen keeps what initData rendered from the
        // cached model.
        if (!LoginBiz.isLogin()) return;
        RetrofitManager.getApiService().queryUser(ParamsUtils.baseParams(new ReqUserParams(UserBiz.getInstance().getUserModel().getId(), "")))
                .compose(SchedulerTransformer.transformer()).subscribe(new RetrofitCallBack<WrapBean<UserModel>>() {
            @Override
            public void onNext(WrapBean<UserModel> bean) {
                super.onNext(bean);
                if (bean.getCode() == 200) {

                    // Saving before rendering keeps UserBiz in step with the screen, so other code
                    // reading the cached model sees the same values; a non-200 reply leaves both
                    // unchanged and shows the server's info text.
                    UserBiz.getInstance().saveUserModel(bean.getData());
                    updateUserUI(bean.getData());
                } else {
                    ToastUtils.show(bean.getInfo());
                }
            }
        });
    }

    private void updateUserUI(UserModel userModel) {
        GlideManger.loadAvatar(ivAvatar, userModel.getAvatar());
        // The mobile number stands in when the name is empty, so a user without a name still sees
        // their mobile number.
        tvUsername.setText(EmptyUtils.isEmpty(userModel.getName()) ? userModel.getMobile() : userModel.getName());
        tvID.setText(userModel.getCode_invite());
        tvCashNum.setText(userModel.getAmount_cash());
        // The count is turned into a String first because TextView.setText with an int treats it
        // as a string resource id.
        tvCouponNum.setText(String.valueOf(userModel.getCount_coupon()));
    }

    /**
     * Requests the camera permission at run time and opens the scanner only on grant; a refusal
     * shows a toast.
     */
    private void jumpToQR() {
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean)
                    jumpToActivity(QRCodeActivity.class);
                else
                    ToastUtils.show("相机权限被拒绝");
            }
        });
    }

    private void copyIdText() {
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text currently in tvID, the invite code set by updateUserUI, as plain text
        // under the label "Label", then confirms with a toast.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", tvID.getText().toString()));
        ToastUtils.show("复制成功");
    }

    private void jumpOrderCenter(int position) {
        Intent intent = new Intent(mActivity, OrderCenterActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }


}
