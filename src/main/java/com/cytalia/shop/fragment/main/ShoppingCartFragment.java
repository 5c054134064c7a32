/*
 * Shows the shopping cart. Item ids kept by ShopCartBiz are sent with the user id to fetch product
 * rows, which fill the adapter, and the price total of checked rows is recomputed whenever rows
 * are replaced or the adapter's listener fires. The title bar's left text clears the whole cart
 * and its right text deletes checked items, each after a confirm dialog. The buy button hands
 * checked ids to CreateOrderActivity. Deletes first change the ids in ShopCartBiz, then reload or
 * clear the rows. The fragment registers on EventBus in initView and unregisters in onDestroy, and
 * an add-to-cart event triggers a reload.
 */
package com.cytalia.shop.fragment.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.product.ReqProductListParams;
import com.dev.commonlib.bean.resp.product.RespProductBean;
import com.dev.commonlib.fragment.LazyFragment;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.model.MessageEvent;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.NumberUtils;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.dev.commonlib.view.dialog.EnsureDialog;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.order.CreateOrderActivity;
import com.cytalia.shop.adapter.main.ShoppingCartAdapter;
import com.cytalia.shop.biz.ShopCartBiz;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description：购物车
 */
public class ShoppingCartFragment extends LazyFragment {

    /**
     * Holds the rows and their checked state, which the total, delete and buy paths all read; it
     * is created in initView, so initListener needs initView to have run first.
     */
    private ShoppingCartAdapter adapter;
    /**
     * One field shared by both confirm dialogs; their buttons dismiss through it, so it always
     * points at the dialog opened last.
     */
    private EnsureDialog ensureDialog;
    private List<RespProductBean> oriData;
    private TextView tvAllPrice;
    /**
     * Made visible only after a successful fetch; nothing in this class hides it again.
     */
    private LinearLayout llBottomMenu;

    public static ShoppingCartFragment getInstance() {
        return new ShoppingCartFragment();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        initTitle();
        tvAllPrice = findViewById(R.id.tvAllPrice);
        llBottomMenu=findViewById(R.id.llBottomMenu);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ShoppingCartAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The left back arrow is hidden and its image cleared, so the left slot shows only the
     * clear-all text; the right text deletes checked rows and, unlike the left, is guarded against
     * double taps.
     */
    private void initTitle(){
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setLeftImageClickable(false);
        titleBarLayout.setLeftBackViewVisible(View.INVISIBLE);
        titleBarLayout.setTitle("购物车");
        titleBarLayout.setLeftText("清空所有");
        titleBarLayout.setLeftTextColor(ResUtil.getColor(R.color.white));
        titleBarLayout.setRightTextColor(ResUtil.getColor(R.color.white));
        titleBarLayout.setLeftImage(0);
        titleBarLayout.setRightText("删除选中");
        titleBarLayout.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAll();
            }
        });
        titleBarLayout.setRightTextClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                deleteAllSelect();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tvBuy).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                buySelect();
            }
        });
        // The adapter calls back into countAllPrice, so the total follows the changes it reports.
        adapter.setListener(this::countAllPrice);
    }

    /**
     * Totals the checked rows each time the adapter's listener fires and each time the rows are
     * replaced. Prices are strings and must parse as numbers, because Double.valueOf throws on
     * anything else. For example, 2 × "3.50" plus 1 × "10" gives 17.00.
     */
    private void countAllPrice() {
        List<RespProductBean> list = adapter.getData();
        double s=0;
        for (int i=0;i<list.size();i++){
            if (list.get(i).isChecked()){
                s=s+(list.get(i).getNum()*Double.valueOf(list.get(i).getPrice()));
            }
        }
        tvAllPrice.setText(NumberUtils.changeReqDouble(String.valueOf(s)));
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        getProductList();
    }

    /**
     * With no stored ids, no request is sent: the rows are cleared and the total is recomputed
     * over the empty list.
     */
    private void getProductList() {
        List<String> ids=ShopCartBiz.getInstance().getShopCartId();
        if (EmptyUtils.isEmpty(ids)){
            adapter.setNewData(null);
            countAllPrice();
            return;
        }
        ReqProductListParams params=new ReqProductListParams();
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        params.setIte_commodity_ids(ids);
        // The loading view is shown before the request and closed in both onNext and onError, so
        // either outcome removes it.
        ToastLoading.showActivityLoading();
        RetrofitManager.getApiService().productList(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespProductBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespProductBean>> bean) {
                        super.onNext(bean);
                        ToastLoading.closeActivityLoading();
                        // On a non-200 code the server's info text is shown and the rows and total
                        // stay as they were.
                        if (bean.getCode() == 200){
                            llBottomMenu.setVisibility(View.VISIBLE);
                            oriData=bean.getData();
                            adapter.setNewData(oriData);
                            countAllPrice();
                        }else {
                            ToastUtils.show(bean.getInfo());
                        }
                    }

                    @Override
                    public void onError(String e) {
                        super.onError(e);
                        ToastLoading.closeActivityLoading();
                    }
                });
    }

    /**
     * 删除选中商品
     */
    private void deleteAllSelect() {
        // Ids are gathered in row order from checked rows; if none are checked the method returns
        // with no dialog and no message.
        List<String> selectIds = new ArrayList<>();
        List<RespProductBean> data = adapter.getData();
        for (int i=0;i<data.size();i++){
            if (data.get(i).isChecked()){
                selectIds.add(data.get(i).getId());
            }
        }
        if (selectIds.size()==0){
            return;
        }
        ensureDialog = new EnsureDialog(mActivity).builder()
                .setTitle("确定删除所选商品吗")
                .setNegativeButton("取消", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        ensureDialog.dismiss();
                    }
                }).setPositiveButton("确定", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The ids are removed from the stored cart first, then the remaining ids
                        // are fetched again; if none remain, getProductList takes its empty path.
                        ShopCartBiz.getInstance().delete(selectIds);
                        getProductList();
                        ensureDialog.dismiss();
                    }
                });
        ensureDialog.show();
    }

    private void deleteAll() {
        // The check reads the stored ids rather than the adapter, so the dialog opens whenever the
        // stored cart has entries.
        if (EmptyUtils.isEmpty(ShopCartBiz.getInstance().getShopCartId())){
            return;
        }
        ensureDialog = new EnsureDialog(mActivity).builder()
                .setTitle("确定清空所有商品吗")
                .setNegativeButton("取消", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        ensureDialog.dismiss();
                    }
                }).setPositiveButton("确定", new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The stored cart is cleared and the rows are emptied locally, with no
                        // request, before the total is redone.
                        ShopCartBiz.getInstance().deleteAll();
                        adapter.setNewData(null);
                        countAllPrice();
                        ensureDialog.dismiss();
                    }
                });
        ensureDialog.show();
    }

    /**
     * 选中商品结算
     */
    private void buySelect() {
        ArrayList<String> selectIds = new ArrayList<>();
        List<RespProductBean> data = adapter.getData();
        // An empty list returns silently; rows present but none checked show a prompt instead.
        if (EmptyUtils.isEmpty(data)){
            return;
        }
        for (int i=0;i<data.size();i++){
            if (data.get(i).isChecked()){
                selectIds.add(data.get(i).getId());
            }
        }
        if (EmptyUtils.isEmpty(selectIds)){
            ToastUtils.show("请选择要结算的商品");
            return;
        }
        // Only the checked rows' ids are passed on, in row order.
        CreateOrderActivity.start(mActivity,selectIds);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        String action = event.getAction();
        switch (action){
            case "EVENT_ADD_SHOP_CART":
                getProductList();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the bus holds no reference once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
