/*
 * Adds or edits a shipping address in one form. An optional AddressBean extra decides the mode:
 * initView sets the title from it, initData pre-fills the fields and keeps its sys_area_id, and
 * save routes to addAddress or editAddress. The region comes from an AddressPicker built from
 * assets/areas.json, and picking a county stores its area id in sys_area_code. getReqParams
 * assembles the request from the fields for both paths and adds the record id only in edit mode.
 */
package com.cytalia.shop.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.account.ReqAddAddressParams;
import com.dev.commonlib.bean.resp.setting.AddressBean;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增或修改收货地址
 */
public class AddNewAddressActivity extends BaseActivity {

    private EditText edtName;
    private EditText edtPhone;
    private TextView tvAddress;
    private EditText edtDetailsAddress;
    private EditText edtTips;
    private Switch switchDefault;

    /**
     * Starts as an empty string so the add-mode check treats "never picked" as empty; only the
     * picker callback sets it.
     */
    private String sys_area_code = "";
    /**
     * Copied from the address being edited; stays null in add mode.
     */
    private String sys_area_id;
    /**
     * Set once in initView; save and getReqParams branch on whether it is null.
     */
    private AddressBean addressBean;

    @Override
    public int setLayoutId() {
        return R.layout.activity_add_new_address;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        edtName = findViewById(R.id.edtName);
        edtPhone = findViewById(R.id.edtPhone);
        tvAddress = findViewById(R.id.tvAddress);
        edtDetailsAddress = findViewById(R.id.edtDetailsAddress);
        edtTips = findViewById(R.id.edtTips);
        switchDefault = findViewById(R.id.switchDefault);

        // Null when the activity was started without this extra, which means add mode.
        addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");
        if (addressBean == null) {
            titleBarLayout.setTitle("新增地址");
        } else {
            titleBarLayout.setTitle("编辑地址");
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.llAddress).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showAddressDialog();
            }
        });

        findViewById(R.id.tvSave).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                save();
            }
        });
    }

    @Override
    public void initData() {
        AddressBean addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");
        if (addressBean != null) {
            edtName.setText(addressBean.getName());
            edtName.setSelection(edtName.getText().toString().length());

            edtPhone.setText(addressBean.getMobile());
            tvAddress.setText(addressBean.getArea());
            sys_area_id = addressBean.getSys_area_id();
            // Applies the same text colour the picker callback uses after a choice, since the
            // stored area is shown as an already selected value.
            tvAddress.setTextColor(ResUtil.getColor(R.color.c_333333));
            edtDetailsAddress.setText(addressBean.getAddress());
            edtTips.setText(addressBean.getRemark());
            // is_default is an int flag: only 1 turns the switch on, and any other value leaves it
            // off.
            switchDefault.setChecked(addressBean.getIs_default() == 1);
        }
    }

    /**
     * 选择地址
     */
    public void showAddressDialog() {
        try {
            ArrayList<Province> options = new ArrayList<>();
            // The whole asset is read and parsed each time the dialog opens. Any I/O or parse
            // exception lands in the catch below, and then no picker appears.
            String addressJsonObject = ConvertUtils.toString(getAssets().open("areas.json"));
            List<Province> provinceList = JSON.parseArray(addressJsonObject, Province.class);
            options.addAll(provinceList);
            AddressPicker picker = new AddressPicker(this, options);
            picker.setShadowVisible(true);
            // Preselects a province, city and county by name when the picker opens.
            picker.setSelectedItem("贵州", "贵阳", "花溪");

            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // Shows the three names joined with no separator, so the province, city and
                    // county names run together in one string.
                    tvAddress.setText(province.getName() + city.getName() + county.getName());
                    tvAddress.setTextColor(ResUtil.getColor(R.color.c_333333));
                    // Only the county's area id is kept, and getReqParams sends it as
                    // sys_area_code.
                    sys_area_code = county.getAreaId();
                }
            });

            picker.show();

        } catch (Exception e) {
        }
    }

    private void save() {
        if (EmptyUtils.isEmpty(edtName.getText().toString())) {
            ToastUtils.show("请输入姓名");
            return;
        }

        if (EmptyUtils.isEmpty(edtPhone.getText().toString())) {
            ToastUtils.show("请输入手机号码");
            return;
        }

        // Picking an area is required only when adding. In edit mode sys_area_code may be empty
        // because the stored sys_area_id is sent instead.
        if (addressBean == null) {
            if (EmptyUtils.isEmpty(sys_area_code)) {
                ToastUtils.show("请选择地址");
                return;
            }
        }

        if (EmptyUtils.isEmpty(edtDetailsAddress.getText().toString())) {
            ToastUtils.show("请输入详情地址");
            return;
        }

        // Checks run in the order name, phone, area, detail address; the first empty field stops
        // with a toast before any request is made.
        if (addressBean == null) {
            addNewAddress();
        } else {
            saveEditAddress();
        }
    }

    private void addNewAddress() {
        RetrofitManager.getApiService().addAddress(ParamsUtils.baseParams(getReqParams()))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        // The server's info message is shown every time, and the screen closes
                        // only when the code is 200.
                        ToastUtils.show(wrapBean.getInfo());
                        if (wrapBean.getCode() == 200) {
                            finish();
                        }
                    }
                });
    }

    private void saveEditAddress() {
        RetrofitManager.getApiService().editAddress(ParamsUtils.baseParams(getReqParams()))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean wrapBean) {
                        super.onNext(wrapBean);
                        ToastUtils.show(wrapBean.getInfo());
                        if (wrapBean.getCode() == 200) {
                            finish();
                        }
                    }
                });
    }

    private ReqAddAddressParams getReqParams() {
        ReqAddAddressParams params = new ReqAddAddressParams();
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());

        // sys_area_id is set only when non-empty, which happens only in edit mode. sys_area_code
        // is always sent, even as an empty string when an edit did not re-pick the area.
        if (EmptyUtils.isNotEmpty(sys_area_id)) {
            params.setSys_area_id(sys_area_id);
        }

        params.setSys_area_code(sys_area_code);
        // The switch maps to 1 when on and 0 otherwise, the same encoding initData reads back.
        params.setIs_default(switchDefault.isChecked() ? 1 : 0);
        params.setMobile(edtPhone.getText().toString());
        params.setName(edtName.getText().toString());
        params.setAddress(edtDetailsAddress.getText().toString());
        params.setRemark(edtTips.getText().toString());

        // The id is added only in edit mode; add requests leave it unset.
        if (addressBean != null) {
            params.setId(addressBean.getId());
        }

        return params;
    }

}
