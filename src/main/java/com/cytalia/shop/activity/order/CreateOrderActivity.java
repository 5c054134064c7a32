/*
 * Builds and places an order: it loads the user's default delivery address, the courier list (the
 * first courier is picked by default), the product or products to buy, and up to three discount
 * offers. Which offers are requested depends on the category flags of the current product. The
 * address, courier and discount ids are filled in by asynchronous callbacks and kept in fields
 * that queryPrice and createOrder both read. Price is asked from the server for the checked
 * products, and createOrder passes the returned receipt id to PayBiz. Address choices and payment
 * results come back as EventBus events, so the activity registers in initView and unregisters in
 * onDestroy.
 */
package com.cytalia.shop.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.account.ReqAddressListParams;
import com.dev.commonlib.bean.req.account.ReqCouponParams;
import com.dev.commonlib.bean.req.account.ReqMarketingParams;
import com.dev.commonlib.bean.req.account.ReqOrderAmountParams;
import com.dev.commonlib.bean.req.order.ReqCreateOrderParams;
import com.dev.commonlib.bean.req.product.ReqProductListParams;
import com.dev.commonlib.bean.resp.account.RespMarketingModel;
import com.dev.commonlib.bean.resp.order.RespOrderPriceBean;
import com.dev.commonlib.bean.resp.order.ResqCreateOrderBean;
import com.dev.commonlib.bean.resp.order.ResqDeliveryCompanyBean;
import com.dev.commonlib.bean.resp.order.ResqOrderDeliveryPriceBean;
import com.dev.commonlib.bean.resp.product.RespProductBean;
import com.dev.commonlib.bean.resp.setting.AddressBean;
import com.dev.commonlib.constant.Constants;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.model.MessageEvent;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.dev.commonlib.view.dialog.BottomItemDialog;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.setting.AddressActivity;
import com.cytalia.shop.adapter.main.ProductChooseAdapter;
import com.cytalia.shop.biz.PayBiz;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 创建订单
 */
public class CreateOrderActivity extends BaseActivity implements ProductChooseAdapter.onItemClickListener {
    private TextView tvAddressTitle, tvAddressContent, tvDelivery, tvTotalPrice, tvDiscountPrice, tvPayPrice;
    private TextView tvConsumePrice, tvCouponPrice, tvRedPackagePrice;
    private ProductChooseAdapter productChooseAdapter;
    /**
     * Stays null until the courier list request succeeds with at least one entry;
     * showDeliveryDialog treats null as "request the list again".
     */
    private List<ResqDeliveryCompanyBean> companyBeanList;
    /**
     * Address currently shown; getDefaultAddress also reads and writes this field.
     */
    private AddressBean addressBean;
    private double amountDelivery;
    /**
     * Checked products, rebuilt by onAllPriceChange; each entry becomes one cart line in
     * queryPrice and createOrder, and an empty list blocks the buy button.
     */
    private List<RespProductBean> productBeanList = new ArrayList<>();

    private String cha_distributor_id = ""; //经销商id
    private String cha_warehouse_id = "";    //仓库id
    /**
     * The three discount amounts are taken from the first offer each query returns and are shown
     * as the deducted values.
     */
    private double amountConsumePrice = 0;   //消费金额
    private double amountCouponPrice = 0;   //抵用券金额
    private double amountRedPackagePrice = 0;   //红包金额
    private String del_company_id = ""; //物流公司id
    /**
     * Commodity ids sent to the product list query; initView makes it non-null even when the
     * intent carries none.
     */
    private List<String> ids;        //商品id
    private String ite_commodity_id = ""; //商品id
    /**
     * The three offer ids stay as empty strings when no offer applies and are sent as they are in
     * both the price and order requests.
     */
    private String mar_consume_id = "";	//消费充值专区ID
    private String mar_coupon_id = "";	//抵用券ID
    private String mar_redpacket_id = "";	//红包ID
    /**
     * While empty, queryPrice, createOrder and the buy button all stop with a "choose address"
     * toast.
     */
    private String mem_delivery_id = ""; //送货地址id
    private String mem_user_id = "";//用户id
    /**
     * Passed through to the server unchanged; it defaults to 0 when the intent lacks it.
     */
    private int is_face = 0;
    private String ite_category_id;
    /**
     * One-shot flag set only when the user picks an address or courier; updateAddressUI and
     * updateDeliveryUI clear it and query the price, so the automatic default picks made on load
     * do not start a price query.
     */
    private boolean isNeedQueryPrice = false; //是否需要查询价格

    /**
     * Product whose category decides which discount queries run; read from the "productBean"
     * extra, then replaced by whichever item the user checks.
     */
    private RespProductBean productBean;

    /**
     * Opens the page with the product list filtered by category.
     */
    public static void start(Context context, String categoryId) {
        Intent starter = new Intent(context, CreateOrderActivity.class);
        starter.putExtra("ite_category_id", categoryId);
        context.startActivity(starter);
    }
    /**
     * Opens the page with the product list limited to the given commodity ids.
     */
    public static void start(Context context, ArrayList<String>ids) {
        Intent starter = new Intent(context, CreateOrderActivity.class);
        starter.putStringArrayListExtra("ids", ids);
        context.startActivity(starter);
    }
    /**
     * Opens the page for one commodity; its id is appended to ids in initView, so it goes through
     * the same list query.
     */
    public static void start(Context context,String commodityId, String warehouseId, int is_face) {
        Intent starter = new Intent(context, CreateOrderActivity.class);
        starter.putExtra("ite_commodity_id", commodityId);
        starter.putExtra("cha_warehouse_id", warehouseId);
        starter.putExtra("is_face", is_face);
        context.startActivity(starter);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Needed before any address or payment event can arrive; onDestroy undoes it.
        EventBus.getDefault().register(this);
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("创建订单");

        // When this extra is present, initData shows only this product and skips the product list
        // request.
        productBean = (RespProductBean) getIntent().getSerializableExtra("productBean");

        ids = getIntent().getStringArrayListExtra("ids");
        // The fallback list lets the single-commodity id be appended below even when no id list
        // was passed.
        if (EmptyUtils.isEmpty(ids)) {
            ids = new ArrayList<>();
        }
        ite_commodity_id = getIntent().getStringExtra("ite_commodity_id");
        cha_warehouse_id = getIntent().getStringExtra("cha_warehouse_id");
        is_face = getIntent().getIntExtra("is_face", 0);
        if (EmptyUtils.isNotEmpty(ite_commodity_id)) {
            ids.add(ite_commodity_id);
        }
        ite_category_id = getIntent().getStringExtra("ite_category_id");
        tvAddressTitle = findViewById(R.id.tvAddressTitle);
        tvAddressContent = findViewById(R.id.tvAddressContent);
        tvDelivery = findViewById(R.id.tvDelivery);
        tvConsumePrice = findViewById(R.id.tvConsumePrice);
        tvCouponPrice = findViewById(R.id.tvCouponPrice);
        tvRedPackagePrice = findViewById(R.id.tvRedPackagePrice);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        tvDiscountPrice = findViewById(R.id.tvDiscountPrice);
        tvPayPrice = findViewById(R.id.tvPayPrice);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        productChooseAdapter = new ProductChooseAdapter();
        recyclerView.setAdapter(productChooseAdapter);
        // The adapter calls back into onItemChecked and onAllPriceChange, which drive the discount
        // and price queries.
        productChooseAdapter.setListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The address page is opened in choose mode; the picked address returns through the
        // EVENT_BUY_CHOOSE_ADDRESS event, not an activity result.
        findViewById(R.id.llChooseAddress).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(CreateOrderActivity.this, AddressActivity.class);
                intent.putExtra("isFromChooseAddressPage", true);
                startActivity(intent);
            }
        });

        tvDelivery.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showDeliveryDialog();
            }
        });
        //立即购买
        findViewById(R.id.tvBuy).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Products are checked first and then the address; the courier is checked later in
                // createOrder, after a pay type is chosen.
                if (productBeanList.size() == 0) {
                    ToastUtils.show("请选择商品");
                    return;
                }
                if (EmptyUtils.isEmpty(mem_delivery_id)) {
                    ToastUtils.show("请选择地址");
                    return;
                }
                showPayTypeDialog();
            }
        });
    }

    @Override
    public void initData() {
        // These requests run concurrently and may finish in any order, which is why each step that
        // needs an address or courier checks for it again.
        getAddressList();
        queryDelCompany();
        queryReducePrice();
        // With no productBean, queryReducePrice has already returned early, so discounts are first
        // queried when the user checks an item.
        if (productBean != null) {
            productChooseAdapter.addData(productBean);
        } else {
            getProductList();
        }
    }

    private void queryReducePrice() {
        // getReqMarketingParams reads productBean, so the offer queries must not start without
        // one.
        if (productBean == null) return;
        // Discounts of an earlier product are dropped first, so a category that allows none sends
        // none.
        mar_consume_id = "";
        mar_coupon_id = "";
        mar_redpacket_id = "";
        // Rows are hidden so the offers of a previous product vanish; each row reappears only if
        // its query returns at least one offer.
        findViewById(R.id.llConsume).setVisibility(View.GONE);
        findViewById(R.id.llCoupon).setVisibility(View.GONE);
        findViewById(R.id.llRedPackage).setVisibility(View.GONE);
        // A category flag equal to 1 allows that kind of discount; any other value leaves the row
        // hidden and the id empty.
        if (productBean.getIte_category_is_can_consume() == 1) {
            queryConsumeData();
        }
        if (productBean.getIte_category_is_can_coupon() == 1) {
            queryCouponData();
        }
        if (productBean.getIte_category_is_can_redpacket() == 1) {
            queryRedPackageData();
        }
    }

    private void getProductList() {
        ReqProductListParams params = new ReqProductListParams();
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        // The id list and category are added only when non-empty, so a call without either sends
        // just the user id.
        if (EmptyUtils.isNotEmpty(ids)) {
            params.setIte_commodity_ids(ids);
        }
        if (EmptyUtils.isNotEmpty(ite_category_id)) {
            params.setIte_category_id(ite_category_id);
        }
        RetrofitManager.getApiService()
                .productList(ParamsUtils.baseParamsIncludeNull(params))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespProductBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespProductBean>> bean) {
                        super.onNext(bean);
                        if (bean.getCode() == 200) {
                            // Replaces the adapter's whole list; productBeanList changes only when
                            // the adapter reports checked items through onAllPriceChange.
                            productChooseAdapter.setNewData(bean.getData());
                        } else {
                            ToastUtils.show(bean.getInfo());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                    }
                });
    }

    /**
     * 获得地址列表
     */
    private void getAddressList() {
        // Only the first page of Constants.PAGE_SIZE addresses is requested, so the default
        // address is found only if it lies in that page.
        ReqAddressListParams params = new ReqAddressListParams(UserBiz.getInstance().getUserModel().getId(), 1, Constants.PAGE_SIZE);
        RetrofitManager.getApiService()
                .getAddressList(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<AddressBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<AddressBean>> bean) {
                        super.onNext(bean);
                        if (bean.getCode() == 200) {
                            // An empty list shows a prompt and leaves mem_delivery_id empty, which
                            // blocks pricing and buying until an address is chosen.
                            if (bean.getData().size() == 0) {
                                tvAddressTitle.setText("暂无地址");
                                tvAddressContent.setText("去添加");
                            } else {
                                // isNeedQueryPrice is still false for this automatic pick, so no
                                // price query is started here.
                                updateAddressUI(getDefaultAddress(bean.getData()));
                            }
                        }
                    }

                });
    }

    /**
     * 查询物流公司
     */
    private void queryDelCompany() {
        // The loading overlay is closed when the response reaches onNext.
        ToastLoading.showActivityLoading();
        RetrofitManager.getApiService()
                .companyList()
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<ResqDeliveryCompanyBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<ResqDeliveryCompanyBean>> bean) {
                        super.onNext(bean);
                        ToastLoading.closeActivityLoading();
                        if (bean.getCode() == 200) {
                            // The first courier is selected automatically; an empty list leaves
                            // companyBeanList null and del_company_id empty.
                            if (bean.getData().size() > 0) {
                                companyBeanList = bean.getData();
                                updateDeliveryUI(bean.getData().get(0));
                            }
                        }
                    }
                });
    }

    /**
     * 查询消费券
     */
    private void queryConsumeData() {
        // Consume offers are looked up for the current product's category and user, with
        // verification flag 0.
        RetrofitManager.getApiService()
                .consumeList(ParamsUtils.baseParams(getReqMarketingParams()))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespMarketingModel>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespMarketingModel>> bean) {
                        super.onNext(bean);
                        if (bean.getCode() == 200) {
                            if (bean.getData().size() > 0) {
                                findViewById(R.id.llConsume).setVisibility(View.VISIBLE);
                                // Only the first offer is used; its id and amount are kept for the
                                // next price query and order.
                                RespMarketingModel respMarketingModel = bean.getData().get(0);
                                mar_consume_id = respMarketingModel.getId();
                                tvConsumePrice.setText("-￥" + respMarketingModel.getAmount());
                                amountConsumePrice = respMarketingModel.getAmount();
                                // A price asked for before this arrived is asked for again.
                                if (EmptyUtils.isNotEmpty(productBeanList)) showTotalAmount();
                            }
                        }
                    }
                });
    }

    /**
     * 查询抵用券
     */
    private void queryCouponData() {
        // Coupons are looked up by user id and 0 only, so the category plays no part, unlike the
        // consume and red packet queries.
        RetrofitManager.getApiService()
                .couponList(ParamsUtils.baseParams(new ReqCouponParams(UserBiz.getInstance().getUserModel().getId(), 0)))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespMarketingModel>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespMarketingModel>> bean) {
                        super.onNext(bean);
                        if (bean.getCode() == 200) {
                            if (bean.getData().size() > 0) {
                                findViewById(R.id.llCoupon).setVisibility(View.VISIBLE);
                                RespMarketingModel respMarketingModel = bean.getData().get(0);
                                tvCouponPrice.setText("-￥" + respMarketingModel.getAmount());
                                mar_coupon_id = respMarketingModel.getId();
                                amountCouponPrice = respMarketingModel.getAmount();
                                // A price asked for before this arrived is asked for again.
                                if (EmptyUtils.isNotEmpty(productBeanList)) showTotalAmount();
                            }
                        }
                    }
                });
    }

    /**
     * 查询红包
     */
    private void queryRedPackageData() {
        // Red packets use the same category-based parameters as the consume query.
        RetrofitManager.getApiService()
                .redPacketList(ParamsUtils.baseParams(getReqMarketingParams()))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespMarketingModel>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespMarketingModel>> bean) {
                        super.onNext(bean);
                        if (bean.getCode() == 200) {
                            if (bean.getData().size() > 0) {
                                findViewById(R.id.llRedPackage).setVisibility(View.VISIBLE);
                                RespMarketingModel respMarketingModel = bean.getData().get(0);
                                tvRedPackagePrice.setText("-￥" + respMarketingModel.getAmount());
                                mar_redpacket_id = respMarketingModel.getId();
                                amountRedPackagePrice = respMarketingModel.getAmount();
                                // A price asked for before this arrived is asked for again.
                                if (EmptyUtils.isNotEmpty(productBeanList)) showTotalAmount();
                            }
                        }
                    }
                });
    }

    /**
     * Only forwards to queryPrice; every "recalculate" path in the page goes through here.
     */
    private void showTotalAmount() {

        queryPrice();
    }

    /**
     * Needs both an address and a courier; if either is missing it only shows a toast. The request
     * carries the same fields createOrder sends, so the shown price matches the order that would
     * be created.
     */
    private void queryPrice() {
        if (EmptyUtils.isEmpty(mem_delivery_id)) {
            ToastUtils.show("请选择地址");
            return;
        }
        if (EmptyUtils.isEmpty(del_company_id)) {
            ToastUtils.show("请选择物流公司");
            return;
        }
        ToastLoading.showActivityLoading();
        ReqCreateOrderParams params = new ReqCreateOrderParams();
        // The warehouse id is sent only when present, that is, only when the page was opened for a
        // single commodity with a warehouse.
        if (EmptyUtils.isNotEmpty(cha_warehouse_id)) {
            params.setCha_warehouse_id(cha_warehouse_id);
        }
        params.setIs_face(is_face);

        params.setDel_company_id(del_company_id);
        params.setMar_consume_id(mar_consume_id);
        params.setMar_coupon_id(mar_coupon_id);
        params.setMar_redpacket_id(mar_redpacket_id);
        params.setMem_delivery_id(mem_delivery_id);
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        // One cart line per checked product holds its id and quantity as a string; for example,
        // two products with quantities 2 and 1 send two lines, "2" and "1".
        ArrayList<ReqCreateOrderParams.CartBean> cartBeans = new ArrayList<>();
        for (int i = 0; i < productBeanList.size(); i++) {
            cartBeans.add(new ReqCreateOrderParams.CartBean(
                    productBeanList.get(i).getId(), String.valueOf(productBeanList.get(i).getNum())
            ));
        }
        params.setCarts(cartBeans);
        RetrofitManager.getApiService()
                .queryPrice(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<RespOrderPriceBean>>() {
                    @Override
                    public void onNext(WrapBean<RespOrderPriceBean> bean) {
                        super.onNext(bean);
                        ToastLoading.closeActivityLoading();
                        if (bean.getCode() == 200) {
                            // Total, paid and delivery amounts are shown as the server returns
                            // them.
                            tvTotalPrice.setText("合计：￥" + bean.getData().getAmount_payable());
                            // The discount is derived as payable minus paid, in decimal. For example,
                            // payable 120.0 and paid 95.5 show 24.5.
                            tvDiscountPrice.setText("优惠：￥" + BigDecimal.valueOf(bean.getData().getAmount_payable()).subtract(BigDecimal.valueOf(bean.getData().getAmount_paid())));
                            tvPayPrice.setText("￥" + bean.getData().getAmount_paid());
                            ((TextView) findViewById(R.id.tvDeliveryPrice)).setText("￥" + bean.getData().getAmount_delivery());
                        } else {
                            ToastUtils.show(bean.getInfo());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        Log.e(TAG, "onError: -----------" + error);
                    }
                });
    }

    /**
     * 显示储存配送dialog
     */
    private void showDeliveryDialog() {
        // If the list never arrived it is requested again instead of showing the picker; on
        // success the first courier becomes selected, and the user must tap again to choose.
        if (companyBeanList == null) {
            queryDelCompany();
        } else {
            List<String> data = new ArrayList<>();
            for (int i = 0; i < companyBeanList.size(); i++) {
                data.add(companyBeanList.get(i).getName());
            }
            // The picker's index matches companyBeanList because names are added in list order.
            OptionPicker picker = new OptionPicker(this, data);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    tvDelivery.setText(item);
                    // Set before updateDeliveryUI so this user choice starts a price query.
                    isNeedQueryPrice = true;
                    updateDeliveryUI(companyBeanList.get(index));
                }
            });
            picker.show();
        }
    }

    /**
     * 更新地址部分ui
     */
    private void updateAddressUI(AddressBean addressBean) {
        // An empty address is ignored and the previous selection stays in place.
        if (EmptyUtils.isEmpty(addressBean)) return;
        CreateOrderActivity.this.addressBean = addressBean;
        String realName;
        // A missing name is shown as an empty string, leaving only the phone number after the
        // spacing.
        if (EmptyUtils.isNotEmpty(CreateOrderActivity.this.addressBean.getName())) {
            realName = CreateOrderActivity.this.addressBean.getName();
        } else {
            realName = "";
        }
        tvAddressTitle.setText(realName + "  " + CreateOrderActivity.this.addressBean.getMobile());
        tvAddressContent.setText(CreateOrderActivity.this.addressBean.getArea() +
                CreateOrderActivity.this.addressBean.getAddress());
        // The id is stored before the flag check so that queryPrice sees the new address.
        mem_delivery_id = CreateOrderActivity.this.addressBean.getId();
        if (isNeedQueryPrice) {
            isNeedQueryPrice = false;
            showTotalAmount();
        }
    }

    /**
     * The loop keeps the last entry whose is_default is 1; if none is flagged and the field is
     * still empty, the first entry is taken. Callers must pass a non-empty list.
     */
    private AddressBean getDefaultAddress(List<AddressBean> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getIs_default() == 1) {
                addressBean = data.get(i);
            }
        }
        if (EmptyUtils.isEmpty(addressBean)) {
            addressBean = data.get(0);
        }
        return addressBean;
    }

    /**
     * 更新储存配送部分ui
     */
    private void updateDeliveryUI(ResqDeliveryCompanyBean companyBean) {
        // The courier id is stored before the flag check so that queryPrice sees the new courier.
        tvDelivery.setText(companyBean.getName());
        del_company_id = companyBean.getId();
        if (isNeedQueryPrice) {
            isNeedQueryPrice = false;
            showTotalAmount();
        }
    }

    /**
     * 查询订单金额
     */
    private void queryOrderAmount() {
        if (EmptyUtils.isEmpty(del_company_id) || EmptyUtils.isEmpty(mem_delivery_id))
            return;
        ToastLoading.showActivityLoading();
        ReqOrderAmountParams params = new ReqOrderAmountParams();
        params.setDel_company_id(del_company_id);
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        params.setSys_area_id(addressBean.getSys_area_id());
        params.setSys_area_code("");
        ArrayList<ReqOrderAmountParams.CartBean> cartBeans = new ArrayList<>();
        for (int i = 0; i < productChooseAdapter.getData().size(); i++) {
            if (productChooseAdapter.getData().get(i).isChecked()) {
                cartBeans.add(new ReqOrderAmountParams.CartBean(
                        productChooseAdapter.getData().get(i).getId(), String.valueOf(productChooseAdapter.getData().get(i).getNum())
                ));
            }

        }
        params.setCarts(cartBeans);
        RetrofitManager.getApiService()
                .queryOrderAmount(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<ResqOrderDeliveryPriceBean>>() {
                    @Override
                    public void onNext(WrapBean<ResqOrderDeliveryPriceBean> bean) {
                        super.onNext(bean);
                        ToastLoading.closeActivityLoading();
                        if (bean.getCode() == 200) {
                            amountDelivery = bean.getData().getAmount();
                            showTotalAmount();
                        }
                    }
                });
    }

    /**
     * 显示支付方式dialog
     */
    private void showPayTypeDialog() {
        // Each sheet item passes its own pay-type string to createOrder; the dialog opens only
        // after the buy button's product and address checks pass.
        new BottomItemDialog(this)
                .builder()
                .addSheetItem("微信", ResUtil.getColor(R.color.c_333333), which -> {
                    createOrder("PLATFORM_WX");
                }).addSheetItem("支付宝", ResUtil.getColor(R.color.c_333333), which -> {
            createOrder("PLATFORM_ALI");
        }).show();


    }

    /**
     * 创建订单
     */
    private void createOrder(String payType) {
        // The address and courier are checked again because either may still be missing when a pay
        // type is picked.
        if (EmptyUtils.isEmpty(mem_delivery_id)) {
            ToastUtils.show("请选择地址");
            return;
        }
        if (EmptyUtils.isEmpty(del_company_id)) {
            ToastUtils.show("请选择物流公司");
            return;
        }
        // After a successful creation the overlay stays up while payment runs; it is closed by the
        // pay result event, or right here on a server error.
        ToastLoading.showActivityLoading();
        ReqCreateOrderParams params = new ReqCreateOrderParams();
        if (EmptyUtils.isNotEmpty(cha_warehouse_id)) {
            params.setCha_warehouse_id(cha_warehouse_id);
        }
        params.setIs_face(is_face);
        params.setDel_company_id(del_company_id);
        params.setMar_consume_id(mar_consume_id);
        params.setMar_coupon_id(mar_coupon_id);
        params.setMar_redpacket_id(mar_redpacket_id);
        params.setMem_delivery_id(mem_delivery_id);
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        ArrayList<ReqCreateOrderParams.CartBean> cartBeans = new ArrayList<>();
        for (int i = 0; i < productBeanList.size(); i++) {
            cartBeans.add(new ReqCreateOrderParams.CartBean(
                    productBeanList.get(i).getId(), String.valueOf(productBeanList.get(i).getNum())
            ));
        }
        // The cart and discount ids come from the same fields queryPrice used, so they reflect the
        // latest selection.
        params.setCarts(cartBeans);
        RetrofitManager.getApiService()
                .createOrder(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<ResqCreateOrderBean>>() {
                    @Override
                    public void onNext(WrapBean<ResqCreateOrderBean> bean) {
                        super.onNext(bean);
                        if (bean.getCode() == 200) {
                            // The receipt id and pay type go to PayBiz; the outcome returns as
                            // EVENT_PAY_SUCCESS or EVENT_PAY_FAILED.
                            PayBiz.getInstance().pay(bean.getData().getFin_receipt_id(), payType);
                        } else {
                            ToastUtils.show(bean.getInfo());
                            ToastLoading.closeActivityLoading();
                        }
                    }
                });
    }

    /**
     * Reads productBean without a null check; it is reached only through queryReducePrice, which
     * returns early when productBean is null.
     */
    private ReqMarketingParams getReqMarketingParams() {
        ReqMarketingParams reqMarketingParams = new ReqMarketingParams();
        reqMarketingParams.setIte_category_id(productBean.getIte_category_id());
        reqMarketingParams.setReceived_mem_user_id(UserBiz.getInstance().getUserModel().getId());
        reqMarketingParams.setIs_verification(0);
        return reqMarketingParams;
    }

    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        String action = messageEvent.getAction();
        switch (action) {
            case "EVENT_BUY_CHOOSE_ADDRESS":
                // Set before updateAddressUI so the newly chosen address starts a price query.
                isNeedQueryPrice = true;
                updateAddressUI((AddressBean) messageEvent.getMessage());
                break;
            case "EVENT_PAY_SUCCESS":
                ToastUtils.show("购买成功");
                // On success the page reports RESULT_OK and closes; on failure it stays open so
                // the user can pay again.
                setResult(RESULT_OK);
                ToastLoading.closeActivityLoading();
                finish();
                break;
            case "EVENT_PAY_FAILED":
                ToastUtils.show("购买失败");
                ToastLoading.closeActivityLoading();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so this destroyed page gets no further events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemChecked(int position) {
        // The checked item becomes productBean, so the discount rows are queried again for its
        // category before the price is requested.
        this.productBean = productChooseAdapter.getData().get(position);

        queryReducePrice();


        // This query runs at once with the old offer ids; each offer callback that later succeeds
        // queries the price again with its new id.
        showTotalAmount();
    }

    @Override
    public void onAllPriceChange() {
        // Rebuilt from scratch in adapter order so that unchecked items drop out; the price is
        // then asked for the new set.
        productBeanList.clear();
        List<RespProductBean> data = productChooseAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                productBeanList.add(data.get(i));
            }
        }
        showTotalAmount();
    }
}
