/*
 * Edits the user's cash-out account of type 1, the screen titled for Alipay. initData fetches the
 * first page of type-1 entries and prefills the field with the first entry's account. Save checks
 * the field, shows a loading overlay and sends the account as type 1 through editCashWay. The
 * screen closes on a 200 reply.
 */
package com.cytalia.shop.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.user.ReqBankCardParams;
import com.dev.commonlib.bean.req.user.ReqCashWayParams;
import com.dev.commonlib.bean.resp.user.RespCashWayBean;
import com.dev.commonlib.constant.Constants;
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

import java.util.List;

public class AliPayActivity extends BaseActivity {

    /**
     * Shared by queryBankList, which prefills it, and save, which reads it.
     */
    private EditText edtName;

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("支付宝信息");
        edtName = findViewById(R.id.edtName);
        findViewById(R.id.tvSave).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                save();
            }
        });
    }

    @Override
    public void initData() {
        queryBankList();
    }

    private void save() {
        // Input that EmptyUtils reports as empty gets a prompt, and no request is sent.
        if (EmptyUtils.isEmpty(edtName.getText().toString())) {
            ToastUtils.show("请输入支付宝账号");
            return;
        }
        // The overlay is closed in onNext before the code is checked, so it goes away on both
        // success and error codes.
        ToastLoading.showActivityLoading();
        ReqCashWayParams reqCashWayParams = new ReqCashWayParams();
        reqCashWayParams.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        reqCashWayParams.setAccount(edtName.getText().toString());
        // The remark is sent as an empty string. Type 1 matches the type queryBankList asks for,
        // so a saved account is found again on the next visit.
        reqCashWayParams.setRemark("");
        reqCashWayParams.setType(1);
        RetrofitManager.getApiService().editCashWay(ParamsUtils.baseParams(reqCashWayParams))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {

                    @Override
                    public void onNext(WrapBean wrapRespBankCardBean) {
                        super.onNext(wrapRespBankCardBean);
                        ToastLoading.closeActivityLoading();
                        if (wrapRespBankCardBean.getCode() == 200) {
                            ToastUtils.show("保存成功");
                            // On success the screen closes. On any other code the user stays on it
                            // and sees the server's info text.
                            finish();
                        } else {
                            ToastUtils.show(wrapRespBankCardBean.getInfo());
                        }
                    }
                });
    }

    private void queryBankList() {
        ReqBankCardParams reqBankCardParams = new ReqBankCardParams();
        reqBankCardParams.setLimit(Constants.PAGE_SIZE);
        // Only page 1 is requested, and only the entry at index 0 is used, so any further saved
        // accounts are ignored.
        reqBankCardParams.setPage(1);
        reqBankCardParams.setType(1);
        reqBankCardParams.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        RetrofitManager.getApiService().cashWayList(ParamsUtils.baseParams(reqBankCardParams))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespCashWayBean>>>() {

                    @Override
                    public void onNext(WrapBean<List<RespCashWayBean>> listWrapRespBankCardBean) {
                        super.onNext(listWrapRespBankCardBean);
                        // Both a 200 code and a non-empty list are required before get(0), so an
                        // empty result leaves the field blank for new input.
                        if (listWrapRespBankCardBean.getCode() == 200 && EmptyUtils.isNotEmpty(listWrapRespBankCardBean.getData())) {
                            edtName.setText(listWrapRespBankCardBean.getData().get(0).getAccount());
                            //将光标移至字符串末尾
                            edtName.setSelection(edtName.getText().toString().length());
                        }
                    }
                });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_ali_pay;
    }
}
