/*
 * Shows a horizontal strip of product types above a four-column grid of free-item slots for the
 * checked type. initData fetches the types, keeps the filtered list, checks the entry at position
 * and requests that type's service data. buildData then fills the three counter labels and
 * rebuilds the grid. Clicking a type stores its index in position and refetches the grid. A
 * payment-success event on EventBus refetches the grid for the checked type; the activity
 * registers in initView and unregisters in onDestroy.
 */
package com.cytalia.shop.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.product.ReqProductListParams;
import com.dev.commonlib.bean.resp.product.RespProductTypeBean;
import com.dev.commonlib.bean.resp.product.RespServiceProductBean;
import com.dev.commonlib.model.MessageEvent;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.order.CreateOrderActivity;
import com.cytalia.shop.adapter.home.HomeProductTypeAdapter;
import com.cytalia.shop.adapter.main.FreeGetAdapter;
import com.cytalia.shop.biz.UserBiz;
import com.cytalia.shop.entity.FreeProductEntity;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FreeGetActivity extends BaseActivity {

    /**
     * Index into the filtered type list that queryType checks. It is read from the "position"
     * extra and overwritten on each type click, so a later queryType checks the last clicked type.
     */
    private int position = 0;

    private HomeProductTypeAdapter typeAdapter;
    private FreeGetAdapter freeGetAdapter;

    /**
     * Passes position as the "position" extra. initView reads it back, with the field's default of
     * 0 as the fallback.
     */
    public static void start(Context context, int position) {
        Intent starter = new Intent(context, FreeGetActivity.class);
        starter.putExtra("position", position);
        context.startActivity(starter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // This registration is paired with the unregister in onDestroy; while registered,
        // onMessageEvent receives posted MessageEvents.
        EventBus.getDefault().register(this);

        position = getIntent().getIntExtra("position", position);

        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setLeftImage(R.drawable.icon_back_white);
        titleBarLayout.setTitle("免费领");
        titleBarLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleBarLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f_main));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        typeAdapter = new HomeProductTypeAdapter();
        recyclerView.setAdapter(typeAdapter);

        RecyclerView rvImg = findViewById(R.id.rvImg);

        // Four slots per row, so a type with 10 slots fills three rows.
        GridLayoutManager manager = new GridLayoutManager(this, 4);

        rvImg.setLayoutManager(manager);

        freeGetAdapter = new FreeGetAdapter();

        rvImg.setAdapter(freeGetAdapter);

        // The callback's position parameter shadows the field, so the field is set through
        // FreeGetActivity.this. The grid is then requested for whichever item the adapter reports
        // as checked.
        typeAdapter.setTypeTitleClickListener(new HomeProductTypeAdapter.OnTypeTitleClickListener() {
            @Override
            public void onTypeTitleClick(int position) {
                FreeGetActivity.this.position = position;
                queryServiceList(typeAdapter.getCurrentCheckedItemData());
            }
        });


        freeGetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here position is the grid index, which matches the order buildData used:
                // received, acquired, partial, available.
                FreeProductEntity entity = freeGetAdapter.getData().get(position);
                // Only a full acquired slot, with process 0, opens order creation for its category
                // id. The partial slot added in buildData is also TYPE_ACQUIRED but carries a
                // process above 0, so it falls to the toast, as available slots do. Received slots
                // do nothing.
                if (FreeProductEntity.TYPE_ACQUIRED == entity.getType() && entity.getProcess() == 0) {
                    CreateOrderActivity.start(FreeGetActivity.this, entity.getIte_category_id());
                } else if (FreeProductEntity.TYPE_RECEIVED != entity.getType()) {
                    ToastUtils.show("暂未到领取时间");
                }
            }
        });

    }

    @Override
    public void initData() {
        // Only the types are requested here; the grid request is chained from the type response.
        queryType();
    }


    /**
     * 查询服务项目类型
     */
    private void queryType() {
        RetrofitManager.getApiService().productType()
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespProductTypeBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespProductTypeBean>> bean) {
                        super.onNext(bean);
                        // A non-200 type response leaves the strip and the grid unchanged and
                        // shows nothing.
                        if (bean.getCode() == 200) {
                            List<RespProductTypeBean> typeBeanList = new ArrayList<>();
                            for (RespProductTypeBean ben : bean.getData()) {
                                // Only types whose type field is 1 are listed, and the one at
                                // position starts checked.
                                if (ben.getType() == 1) {
                                    typeBeanList.add(ben);
                                }
                            }
                            // Without a type at position nothing is checked and no grid is asked for.
                            RespProductTypeBean typeBean = position < typeBeanList.size() ? typeBeanList.get(position) : null;
                            if (typeBean != null) typeBean.setChecked(true);
                            typeAdapter.setNewData(typeBeanList);
                            // typeBean is null when position is past the end of the filtered list;
                            // queryServiceList then returns before any request.
                            queryServiceList(typeBean);
                        }
                    }
                });
    }


    /**
     * 获取产品项目列表
     */
    private void queryServiceList(RespProductTypeBean typeBean) {

        // This returns without a request when queryType passes the null it gets for an
        // out-of-range position.
        if (EmptyUtils.isEmpty(typeBean)) {
            return;
        }

        // The request is keyed by the type id and the current user's id.
        ReqProductListParams productListParams = new ReqProductListParams(typeBean.getId(), UserBiz.getInstance().getUserModel().getId());

        RetrofitManager.getApiService().queryService(ParamsUtils.baseParams(productListParams))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<RespServiceProductBean>>() {
                    @Override
                    public void onNext(WrapBean<RespServiceProductBean> bean) {
                        super.onNext(bean);
                        if (bean.getCode() == 200) {
                            // With a count of 0, buildData gets null and falls back to the counts
                            // carried by the type bean itself.
                            if (bean.getCount() == 0) {
                                buildData(typeBean, null);
                            } else {
                                buildData(typeBean, bean.getData());
                            }
                        } else {
                            // On failure the loading indicator is closed and the server's info
                            // text is shown; the grid keeps its previous slots.
                            ToastLoading.closeActivityLoading();
                            ToastUtils.show(bean.getInfo());
                        }
                    }
                });
    }

    /**
     * Takes the counts from the type bean when data is empty, and from data otherwise. The third
     * label shows acquired minus received: count_acquired 5 and count_received 2 show "3\n待领取".
     */
    private void buildData(RespProductTypeBean typeBean, RespServiceProductBean data) {

        TextView tvAll = findViewById(R.id.tvAll);
        TextView tvReceived = findViewById(R.id.tvReceived);
        TextView tvAcquired = findViewById(R.id.tvAcquired);

        List<FreeProductEntity> entityList = new ArrayList<>();

        int countTotal = 0;
        int countAcquired = 0;
        int countReceived = 0;
        String id = null;
        int process = 0;
        int quantity_get = 0;
        // In this branch process stays 0, so no partial slot is added.
        if (EmptyUtils.isEmpty(data)) {
            countTotal = typeBean.getCount_package_total();
            countAcquired = typeBean.getCount_package_acquired();
            countReceived = typeBean.getCount_package_received();
            id = typeBean.getId();
            tvAll.setText(typeBean.getCount_total() + "\n可领取");
            tvReceived.setText(typeBean.getCount_received() + "\n已领取");
            tvAcquired.setText((typeBean.getCount_acquired() - typeBean.getCount_received()) + "\n待领取");
            quantity_get = typeBean.getQuantity_get();
        } else {
            countTotal = data.getCount_package_total();
            countAcquired = data.getCount_package_acquired();
            countReceived = data.getCount_package_received();
            id = data.getIte_category_id();
            // The remainder is progress toward a package that is not yet full. count_acquired 7
            // with quantity_package 3 gives process 1. quantity_package must be nonzero, or the
            // modulo throws ArithmeticException.
            process = data.getCount_acquired() % data.getQuantity_package();
            tvAll.setText(data.getCount_total() + "\n可领取");
            tvReceived.setText(data.getCount_received() + "\n已领取");
            tvAcquired.setText((data.getCount_acquired() - data.getCount_received()) + "\n待领取");
            quantity_get = data.getQuantity_get();
        }
        // Slots are appended in a fixed order: received, full acquired, one partial, then
        // available. Item clicks rely on this order.
        for (int i = 0; i < countReceived; i++) {
            FreeProductEntity freeProductEntity = new FreeProductEntity();
            freeProductEntity.setImg(typeBean.getIcon_received());
            freeProductEntity.setType(FreeProductEntity.TYPE_RECEIVED);
            freeProductEntity.setIte_category_id(id);
            freeProductEntity.setQuantity_get(quantity_get);
            entityList.add(freeProductEntity);
        }

        for (int i = 0; i < countAcquired; i++) {
            FreeProductEntity freeProductEntity = new FreeProductEntity();
            freeProductEntity.setImg(typeBean.getIcon_acquired());
            freeProductEntity.setType(FreeProductEntity.TYPE_ACQUIRED);
            freeProductEntity.setIte_category_id(id);
            freeProductEntity.setQuantity_get(quantity_get);
            entityList.add(freeProductEntity);
        }


        /**
         * 获取到未满额的项目
         */
        if (process > 0) {
            // The partial slot is counted as acquired so that the available loop below leaves room
            // for it.
            countAcquired++;
            FreeProductEntity freeProductEntity = new FreeProductEntity();
            freeProductEntity.setImg(typeBean.getIcon_acquired());
            freeProductEntity.setType(FreeProductEntity.TYPE_ACQUIRED);
            freeProductEntity.setIte_category_id(id);
            freeProductEntity.setProcess(process);
            freeProductEntity.setQuantity_get(quantity_get);
            entityList.add(freeProductEntity);
        }

        // Available slots fill the rest of the package total. Example: total 10, received 2,
        // acquired 3 plus a partial gives 10-2-4 = 4, so the grid holds 2+3+1+4 = 10 slots. A
        // negative difference adds none.
        for (int i = 0; i < countTotal - countReceived - countAcquired; i++) {
            FreeProductEntity freeProductEntity = new FreeProductEntity();
            freeProductEntity.setImg(typeBean.getIcon_able());
            freeProductEntity.setType(FreeProductEntity.TYPE_ALL);
            freeProductEntity.setIte_category_id(id);
            freeProductEntity.setQuantity_get(quantity_get);
            entityList.add(freeProductEntity);
        }

        // Replaces every slot in the grid instead of appending.
        freeGetAdapter.setNewData(entityList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result refetches the types; the checked mark stays on the current type.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }


    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {

        switch (messageEvent.getAction()) {
            case "EVENT_PAY_SUCCESS":
                // Only the grid is refetched here; the types and their checked mark stay as they
                // are.
                queryServiceList(typeAdapter.getCurrentCheckedItemData());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_free_get;
    }
}
