/*
 * One form serves both adding and editing a bank-card withdrawal entry. start passes an optional
 * RespCashWayBean as a Serializable extra. When the bean is present, initData pre-fills the bank
 * name and card number, and Save calls modify, which sends editCashWay with the bean's id;
 * otherwise Save calls save, which sends addCashWay with type 2. During initData the list of bank
 * names is fetched asynchronously into bankNameBeans, and the picker will not open until that list
 * arrives. Both submit paths check the same two fields, show a loading toast, and finish only on
 * code 200.
 */
package com.cytalia.shop.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.base.ReqIdParams;
import com.dev.commonlib.bean.req.user.ReqCashWayEditParams;
import com.dev.commonlib.bean.req.user.ReqCashWayParams;
import com.dev.commonlib.bean.resp.setting.RespBankNameBean;
import com.dev.commonlib.bean.resp.user.RespCashWayBean;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseActivity {

    private TextView tvName;
    private EditText edtCard;

    /**
     * Stays null until queryBankNameCWay's response arrives; showBankNameDialog and buildData read
     * it.
     */
    private List<RespBankNameBean> bankNameBeans;
    /**
     * Null in add mode. When it is set, it selects the edit path and supplies the id sent to
     * editCashWay.
     */
    private RespCashWayBean cashWayBean;

    @Override
    public int setLayoutId() {
        return R.layout.activity_bank_card_add;
    }

    /**
     * Pass null to add a new card, or an existing bean to edit it; the "cashWayBean" key must
     * match the one read in initView.
     */
    public static void start(Context context, RespCashWayBean cashWayBean){
        Intent intent = new Intent(context,AddBankCardActivity.class);
        intent.putExtra("cashWayBean",cashWayBean);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("添加银行卡");
        cashWayBean = (RespCashWayBean) getIntent().getSerializableExtra("cashWayBean");
        tvName = findViewById(R.id.tvName);
        edtCard = findViewById(R.id.edtCard);

        findViewById(R.id.llName).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showBankNameDialog();
            }
        });

        findViewById(R.id.tvSave).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The mode is decided at click time from the bean taken from the launching intent,
                // so it cannot change while the screen is open.
                if (EmptyUtils.isEmpty(cashWayBean)){
                    save();
                }else{
                    modify();
                }
            }
        });
    }

    @Override
    public void initData() {
        if (EmptyUtils.isNotEmpty(cashWayBean)){
            tvName.setText(cashWayBean.getRemark());
            edtCard.setText(cashWayBean.getAccount());
            // Moves the cursor to the end of the pre-filled number; for example, after 16 digits
            // the cursor sits at position 16.
            edtCard.setSelection(edtCard.getText().toString().length());
        }
        queryBankNameCWay();
    }

    private void queryBankNameCWay(){
        // The fixed id string is passed unchanged as the request id for the bank-name query.
        ReqIdParams reqIdParams = new ReqIdParams("cec98a42ed3d11e98d3fc85b76f36f8a");

        RetrofitManager.getApiService().queryBankNameCWay(ParamsUtils.baseParams(reqIdParams))
            .compose(SchedulerTransformer.transformer())
            .subscribe(new RetrofitCallBack<WrapBean<List<RespBankNameBean>>>(){
                @Override
                public void onNext(WrapBean<List<RespBankNameBean>> bankNameBeanWrapBean) {
                    super.onNext(bankNameBeanWrapBean);
                    // Only onNext is overridden here. If no data ever arrives, bankNameBeans stays
                    // null and the bank picker will not open.
                    bankNameBeans = bankNameBeanWrapBean.getData();
                }
            });
    }

    private void showBankNameDialog(){
        // Returns early both while the list is still loading and when it is empty, so OptionPicker
        // is only built from a non-empty list.
        if (EmptyUtils.isEmpty(bankNameBeans)) return;
        OptionPicker picker = new OptionPicker(this,buildData());
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Only the displayed text is kept, not the index, so the bank name reaches the
                // server through the remark field.
                tvName.setText(item);
            }
        });
        picker.show();
    }

    /**
     * Maps each bean to its getValue string in list order, so picker index i matches bankNameBeans
     * index i.
     */
    private List<String> buildData(){
        List<String> list = new ArrayList<>();
        for (RespBankNameBean bankNameBean:bankNameBeans){
            list.add(bankNameBean.getValue());
        }

        return list;
    }

    /**
     * Sends the text of both fields plus cashWayBean's id. The bank name goes out as remark, which
     * is also the field initData reads back with getRemark.
     */
    private void modify(){
        if (EmptyUtils.isEmpty(tvName.getText().toString())){
            ToastUtils.show("请选择开户行");
            return;
        }

        if (EmptyUtils.isEmpty(edtCard.getText().toString())){
            ToastUtils.show("请输入银行卡号");
            return;
        }

        // Loading is shown only after both checks pass, so a validation toast never appears
        // alongside an open spinner; onNext closes it before acting on the result.
        ToastLoading.showActivityLoading();
        ReqCashWayEditParams params = new ReqCashWayEditParams();
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        params.setAccount(edtCard.getText().toString());
        params.setRemark(tvName.getText().toString());
        params.setId(cashWayBean.getId());

        RetrofitManager.getApiService().editCashWay(ParamsUtils.baseParams(params))
            .compose(SchedulerTransformer.transformer())
            .subscribe(new RetrofitCallBack<WrapBean>(){
                @Override
                public void onNext(WrapBean wrapBean) {
                    super.onNext(wrapBean);
                    ToastLoading.closeActivityLoading();
                    // Any code other than 200 keeps the form open and shows the server's info
                    // message.
                    if (wrapBean.getCode() == 200){
                        ToastUtils.show("保存成功");
                        finish();
                    }else{
                        ToastUtils.show(wrapBean.getInfo());
                    }
                }
            });
    }

    private void save(){
        if (EmptyUtils.isEmpty(tvName.getText().toString())){
            ToastUtils.show("请选择开户行");
            return;
        }

        if (EmptyUtils.isEmpty(edtCard.getText().toString())){
            ToastUtils.show("请输入银行卡号");
            return;
        }

        ToastLoading.showActivityLoading();
        ReqCashWayParams params = new ReqCashWayParams();
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        params.setAccount(edtCard.getText().toString());
        params.setRemark(tvName.getText().toString());
        // Type is fixed at 2 for every card added here; modify sends no type.
        params.setType(2);

        RetrofitManager.getApiService().addCashWay(ParamsUtils.baseParams(params))
            .compose(SchedulerTransformer.transformer())
            .subscribe(new RetrofitCallBack<WrapBean>(){
                @Override
                public void onNext(WrapBean wrapBean) {
                    super.onNext(wrapBean);
                    ToastLoading.closeActivityLoading();
                    if (wrapBean.getCode() == 200){
                        ToastUtils.show("保存成功");
                        finish();
                    }else{
                        ToastUtils.show(wrapBean.getInfo());
                    }
                }
            });
    }
}
