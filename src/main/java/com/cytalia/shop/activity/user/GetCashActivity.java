/*
 * Lets the user withdraw cash to a saved payment method. initData shows the cash balance held in
 * the user model. Each onResume reloads the first page of the user's payment methods, and the
 * first one returned becomes the current method. Tapping the method name opens a picker over all
 * loaded methods, or links to account setup when the list is empty. getCash sends the chosen
 * method's id and the typed amount, and closes the screen on success.
 */
package com.cytalia.shop.activity.user;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.qqtheme.framework.picker.OptionPicker;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.account.ReqGetCashParams;
import com.dev.commonlib.bean.req.user.ReqCashListParams;
import com.dev.commonlib.bean.resp.user.RespCashWayBean;
import com.dev.commonlib.constant.Constants;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.dialog.BottomItemDialog;
import com.dev.commonlib.view.filter.SDCashierInputFilter;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.setting.AccountSafetyActivity;
import com.cytalia.shop.biz.UserBiz;
import com.cytalia.shop.view.paypsd.InputPayPsdDialog;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 提现
 */
public class GetCashActivity extends BaseActivity {
    private EditText edtCashNum;
    private TextView tvAccountName;
    /**
     * Holds the last loaded methods. Picker rows and this list share indexes, so the list must not
     * change between building the picker and handling its pick.
     */
    private List<RespCashWayBean> cashWayBeanList;
    /**
     * Id of the method the withdrawal goes to. Only updateTypeUI sets it, and getCash requires it
     * to be non-empty.
     */
    private String mem_payment_id;

    @Override
    public int setLayoutId() {
        return R.layout.activity_get_cash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("提现");
        titleLayout.setRightText("提现记录");
        titleLayout.setRightTextClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(CashDetailsActivity.class);
            }
        });
        tvAccountName = findViewById(R.id.tvAccountName);
        edtCashNum = findViewById(R.id.edtCashNum);
        // setFilters replaces the whole filter array, so any filter set in the layout, such as a
        // maxLength, no longer applies.
        edtCashNum.setFilters(new InputFilter[]{new SDCashierInputFilter()});
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tvGetCash).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getCash();
            }
        });
    }

    /**
     * The balance text is read once from the cached user model, not from the server, so it does
     * not update on resume.
     */
    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tvCashNum)).setText(UserBiz.getInstance().getUserModel().getAmount_cash());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in initData, refreshes the methods when the user returns from
        // AccountSafetyActivity. The request is sent on every resume.
        queryCashWayList();
    }

    private void queryCashWayList() {
        ReqCashListParams params = new ReqCashListParams();
        // Only page 1 is fetched, at most Constants.PAGE_SIZE entries, so methods beyond that page
        // never reach the picker.
        params.setLimit(Constants.PAGE_SIZE);
        params.setPage(1);
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        RetrofitManager.getApiService().cashWayList(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespCashWayBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespCashWayBean>> listWrapBean) {
                        super.onNext(listWrapBean);
                        // The list is stored before the code check, so a non-200 response still
                        // replaces it with whatever data came back.
                        cashWayBeanList = listWrapBean.getData();
                        if (listWrapBean.getCode() == 200) {
                            // When methods come back, the first one is preselected. When none do,
                            // the account name becomes a "去设置" link.
                            if (listWrapBean.getData().size() > 0) {
                                updateTypeUI(listWrapBean.getData().get(0));
                            } else {
                                showAddDataUI();
                            }
                        }
                    }
                });
    }

    private void showAddDataUI() {
        tvAccountName.setText("去设置");
        // This click listener replaces any earlier one, so the text stops opening the picker.
        tvAccountName.setOnClickListener(view -> jumpToActivity(AccountSafetyActivity.class));
    }

    private void updateTypeUI(RespCashWayBean respCashWayBean) {
        tvAccountName.setText(respCashWayBean.getType_name());
        mem_payment_id = respCashWayBean.getId();
        // Every call re-binds the click, so after any pick the name still opens the picker over
        // the current list.
        tvAccountName.setOnClickListener(view -> showCashTypeDialog());
    }

    private void showCashTypeDialog() {
        if (EmptyUtils.isEmpty(cashWayBeanList)) {
            return;
        }
        // buildData lists the names in list order, so the picked index selects the matching bean
        // in cashWayBeanList.
        OptionPicker picker = new OptionPicker(this, buildData());
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                updateTypeUI(cashWayBeanList.get(index));
            }
        });
        picker.show();

    }

    /**
     * Returns an empty list when the method list is null or empty. Otherwise it returns one type
     * name per method, in the same order.
     */
    private List<String> buildData() {
        List<String> list = new ArrayList<>();
        if (EmptyUtils.isEmpty(cashWayBeanList))
            return list;
        for (int i = 0; i < cashWayBeanList.size(); i++) {
            list.add(cashWayBeanList.get(i).getType_name());
        }
        return list;
    }

    /**
     * Only emptiness of the amount and the method is checked here. The text must still parse as
     * a double, because Double.valueOf throws NumberFormatException on anything else.
     */
    private void getCash() {
        if (EmptyUtils.isEmpty(edtCashNum.getText().toString())) {
            ToastUtils.show("请输入提现金额");
            return;
        }
        if (EmptyUtils.isEmpty(mem_payment_id)) {
            ToastUtils.show("请设置提现方式");
            return;
        }
        // The raw text is parsed with Double.valueOf, so "12.5" is sent as 12.5 along with the
        // current method id.
        RetrofitManager.getApiService()
                .getCash(ParamsUtils.baseParams(new ReqGetCashParams(mem_payment_id,Double.valueOf(edtCashNum.getText().toString()))))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        // The server's info text is shown for every response. Only code 200 closes
                        // the screen, and on any other code the user can edit the amount and
                        // retry.
                        ToastUtils.show(wrapBean.getInfo());
                        if (wrapBean.getCode()==200){
                            finish();
                        }
                    }
                });
    }

    private void showChooseAccountType() {
        new BottomItemDialog(this)
                .builder()
                .addSheetItem("支付宝",
                        ContextCompat.getColor(this, R.color.c_333333),
                        new BottomItemDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                            }
                        })
                .addSheetItem("微信",
                        ContextCompat.getColor(this, R.color.c_333333),
                        new BottomItemDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                            }
                        })
                .show();
    }

    private void showGetCashDialog(double money) {
        InputPayPsdDialog inputPayPsdDialog = new InputPayPsdDialog(this, money);
        inputPayPsdDialog.setListener(new InputPayPsdDialog.PayPasswordInputListener() {
            @Override
            public void onPayPasswordInputComplete(String password) {
                inputPayPsdDialog.dismiss();

            }

        });
    }
}
