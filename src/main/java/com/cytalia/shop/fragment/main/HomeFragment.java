/*
 * Drives the shop home screen: a swipe-to-refresh product list whose header holds two image
 * banners, a horizontal row of product types and a set of shortcut entries. Loading starts in
 * lazyLoad or a pull-to-refresh, which call getData. getData chains three requests in order
 * (primary banner, second banner, product types) and then hands the first type's id to
 * queryProductList to fill the list. The fields currentTypeId and typePosition track the chosen
 * type and are shared by the type row, onResume and the product click handler. Each toolbar icon
 * and header shortcut first checks LoginBiz.isLogin and opens LoginActivity instead when the user
 * is not logged in.
 */
package com.cytalia.shop.fragment.main;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.ReqBannerParams;
import com.dev.commonlib.bean.req.product.ReqProductListParams;
import com.dev.commonlib.bean.resp.RespBannerBean;
import com.dev.commonlib.bean.resp.product.RespProductBean;
import com.dev.commonlib.bean.resp.product.RespProductTypeBean;
import com.dev.commonlib.fragment.LazyFragment;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.net.url.URLHelper;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.LollipopWebviewActivity;
import com.cytalia.shop.activity.WebViewActivity;
import com.cytalia.shop.activity.login.LoginActivity;
import com.cytalia.shop.activity.main.FreeGetActivity;
import com.cytalia.shop.activity.main.MaskPlanActivity;
import com.cytalia.shop.activity.main.MessageActivity;
import com.cytalia.shop.activity.main.ProductDetailsActivity;
import com.cytalia.shop.activity.main.QRCodeActivity;
import com.cytalia.shop.activity.setting.HelpCenterActivity;
import com.cytalia.shop.adapter.common.ProductAdapter;
import com.cytalia.shop.adapter.home.HomeProductTypeAdapter;
import com.cytalia.shop.biz.LoginBiz;
import com.cytalia.shop.biz.UserBiz;
import com.cytalia.shop.utils.GlideImageLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;
    private ProductAdapter productAdapter;

    /**
     * Backs the horizontal type row in the header; its checked item decides which type's products
     * are listed.
     */
    private HomeProductTypeAdapter headerTypeAdapter;

    /**
     * Inflated once in initView and added as the list header, so the banners, type row and
     * shortcuts scroll with the products; initListener looks its children up through this view.
     */
    private View headerView;
    private Banner banner;
    private Banner bannerAdv;

    /**
     * Set only when a product list request answers with code 200; until then onResume does not
     * re-query, leaving the first load to lazyLoad.
     */
    private boolean isProductListLoaded = false;

    /**
     * Id of the type whose products are shown; set from the first type after getData and from the
     * tapped type afterwards, and reused by onResume.
     */
    private String currentTypeId;

    /**
     * Index of the selected type in the row, reset to 0 with each type reload and sent to the
     * product details screen as the "position" extra.
     */
    private int typePosition = 0;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        swipeRefresh = findViewById(R.id.swipeRefresh);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        productAdapter = new ProductAdapter();
        recyclerView.setAdapter(productAdapter);

        // Passing the list as parent with attachToRoot false gives the header layout params suited
        // to the RecyclerView without attaching it; the adapter adds it below instead.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_home, recyclerView, false);
        // Must run before addHeaderView and before initListener, which both use headerView and the
        // views found here.
        initHeaderView();
        productAdapter.addHeaderView(headerView);

    }

    private void initHeaderView() {
        banner = headerView.findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());

        bannerAdv = headerView.findViewById(R.id.bannerAdv);
        bannerAdv.setImageLoader(new GlideImageLoader());

        RecyclerView recyclerViewType = headerView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewType.setLayoutManager(linearLayoutManager);
        headerTypeAdapter = new HomeProductTypeAdapter();
        recyclerViewType.setAdapter(headerTypeAdapter);
        // On a type tap the index is stored, and the adapter's currently checked item supplies the
        // id, which also becomes currentTypeId before that type's list is fetched.
        headerTypeAdapter.setTypeTitleClickListener(position -> {
            typePosition = position;
            RespProductTypeBean productTypeBean = headerTypeAdapter.getCurrentCheckedItemData();
            queryProductList(currentTypeId = productTypeBean.getId());
        });
    }

    @Override
    public void initListener() {
        // This method dereferences swipeRefresh and headerView, so it relies on initView having
        // already run.
        super.initListener();

        swipeRefresh.setOnRefreshListener(this);

        findViewById(R.id.ivQRScan).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (LoginBiz.isLogin())
                    jumpToQR();
                else
                    jumpToActivity(LoginActivity.class);
            }
        });

        findViewById(R.id.ivMessage).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (LoginBiz.isLogin())
                    jumpToActivity(MessageActivity.class);
                else
                    jumpToActivity(LoginActivity.class);
            }
        });

        headerView.findViewById(R.id.rlReceive).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (LoginBiz.isLogin())
                    FreeGetActivity.start(mActivity, 0);
                else
                    jumpToActivity(LoginActivity.class);
            }
        });

        headerView.findViewById(R.id.rlLuckDraw).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (LoginBiz.isLogin()) {
                    // The page is the luck-draw base URL with the user id appended; API 21 and 22
                    // open it in LollipopWebviewActivity, every other level in WebViewActivity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            LollipopWebviewActivity.start(mActivity, URLHelper.getLuckDrawUrl() + UserBiz.getInstance().getUserModel().getId(), "抽奖活动");
                        } else {
                            WebViewActivity.start(mActivity, URLHelper.getLuckDrawUrl() + UserBiz.getInstance().getUserModel().getId(), "抽奖活动");
                        }
                    } else {
                        WebViewActivity.start(mActivity, URLHelper.getLuckDrawUrl() + UserBiz.getInstance().getUserModel().getId(), "抽奖活动");
                    }
                } else
                    jumpToActivity(LoginActivity.class);
            }
        });

        headerView.findViewById(R.id.rlQuery).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (LoginBiz.isLogin())
                    jumpToQR();
                else
                    jumpToActivity(LoginActivity.class);
            }
        });

        headerView.findViewById(R.id.rlPlan).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (LoginBiz.isLogin())
                    jumpToActivity(MaskPlanActivity.class);
                else
                    jumpToActivity(LoginActivity.class);
            }
        });

        headerView.findViewById(R.id.rlHelp).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (LoginBiz.isLogin())
                    jumpToActivity(HelpCenterActivity.class);
                else
                    jumpToActivity(LoginActivity.class);
            }
        });

        // Opens the tapped product's details, passing its id, its category id and the type row
        // index selected at the time of the tap.
        productAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mActivity, ProductDetailsActivity.class);
            intent.putExtra("id", productAdapter.getData().get(position).getId());
            intent.putExtra("ite_category_id",productAdapter.getData().get(position).getIte_category_id());
            intent.putExtra("position", typePosition);
            startActivity(intent);
        });

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Fetches banners, types and products the first time the fragment is lazily loaded; later
        // reloads come from onRefresh and onResume.
        getData();
    }

    private void getData() {
        // Each step starts only after the one before emits, so the second banner and type requests
        // still follow when an earlier response has a non-200 code; an error at any step ends the
        // chain in the callback's onError, which stops the refresh spinner.
        RetrofitManager.getApiService().banner(ParamsUtils.baseParams(new ReqBannerParams("INDEX_PRIMARY")))
                .compose(SchedulerTransformer.transformer())
                .doOnNext(new Consumer<WrapBean<List<RespBannerBean>>>() {
                    @Override
                    public void accept(WrapBean<List<RespBannerBean>> listWrapBean) throws Exception {
                        Log.d(TAG, "accept: ---banner---" + listWrapBean.getCode());
                        // Only a 200 response replaces the first banner's images; otherwise the
                        // banner keeps what it showed before and the chain still moves on.
                        if (listWrapBean.getCode() == 200)
                            updateFirstBannerUI(listWrapBean.getData());
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<WrapBean<List<RespBannerBean>>, ObservableSource<WrapBean<List<RespBannerBean>>>>() {
                    @Override
                    public ObservableSource<WrapBean<List<RespBannerBean>>> apply(WrapBean<List<RespBannerBean>> listWrapBean) throws Exception {
                        // The primary banner response is not used here; it only triggers the
                        // request for the second banner.
                        return RetrofitManager.getApiService().banner(ParamsUtils.baseParams(new ReqBannerParams("INDEX_SECOND")));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<WrapBean<List<RespBannerBean>>>() {
                    @Override
                    public void accept(WrapBean<List<RespBannerBean>> listWrapBean) throws Exception {
                        // Runs after the switch to the main thread, which the banner view needs
                        // for start().
                        if (listWrapBean.getCode() == 200)
                            updateSecondBannerUI(listWrapBean.getData());
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<WrapBean, ObservableSource<WrapBean<List<RespProductTypeBean>>>>() {
                    @Override
                    public ObservableSource<WrapBean<List<RespProductTypeBean>>> apply(WrapBean wrapBean) throws Exception {
                        // The incoming second-banner response is not used; it only triggers the
                        // product type request.
                        return RetrofitManager.getApiService().productType().compose(SchedulerTransformer.transformer());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespProductTypeBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespProductTypeBean>> listWrapBean) {
                        super.onNext(listWrapBean);
                        Log.d(TAG, "accept: ---type---" + listWrapBean.getCode());
                        if (listWrapBean.getCode() == 200) {
                            List<RespProductTypeBean> productTypeBeans = listWrapBean.getData();
                            // The first type is pre-checked and its id and index 0 become the
                            // current selection, so a refresh returns to the first type.
                            productTypeBeans.get(0).setChecked(true);
                            headerTypeAdapter.setNewData(productTypeBeans);
                            currentTypeId = productTypeBeans.get(0).getId();
                            typePosition = 0;
                            queryProductList(currentTypeId);
                        } else {
                            // On a non-200 type response the info text is shown and the spinner is
                            // stopped here, since no product query follows to stop it.
                            ToastUtils.show(listWrapBean.getInfo());
                            swipeRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        super.onError(errorMessage);
                        swipeRefresh.setRefreshing(false);
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries the current type on return to the screen, e.g. from a product details page,
        // but only once a list has loaded, so currentTypeId has been set.
        if (isProductListLoaded)
            queryProductList(currentTypeId);
    }

    private void jumpToQR() {
        // RxPermissions asks for the camera at run time; the scanner opens only when permission is
        // granted, otherwise a toast is shown.
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
            if (aBoolean)
                jumpToActivity(QRCodeActivity.class);
            else
                ToastUtils.show("相机权限被拒绝");
        });
    }

    private void queryProductList(String productTypeId) {
        // The request carries the type id and the stored user's id; every outcome turns the
        // spinner off, because this is the last call in both the refresh chain and a type tap.
        RetrofitManager.getApiService().productList(
                ParamsUtils.baseParamsIncludeNull(new ReqProductListParams(productTypeId, UserBiz.getInstance().getUserModel().getId()))
        ).compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespProductBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespProductBean>> listWrapBean) {
                        super.onNext(listWrapBean);
                        swipeRefresh.setRefreshing(false);
                        if (listWrapBean.getCode() == 200) {
                            // Marks that onResume may now reload the list, and replaces the whole
                            // list with the new items rather than appending.
                            isProductListLoaded = true;
                            productAdapter.setNewData(listWrapBean.getData());
                        } else {
                            ToastUtils.show(listWrapBean.getInfo());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        super.onError(errorMessage);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    private void updateFirstBannerUI(List<RespBannerBean> banners) {
        banner.setImages(banners);
        // start() is called after each setImages so the banner rebuilds with the new list.
        banner.start();
    }

    private void updateSecondBannerUI(List<RespBannerBean> banners) {
        bannerAdv.setImages(banners);
        bannerAdv.start();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks cover a fragment destroyed before initView found the banners; each banner
        // found is released.
        if (banner != null)
            banner.releaseBanner();
        if (bannerAdv != null)
            bannerAdv.releaseBanner();
    }

}
