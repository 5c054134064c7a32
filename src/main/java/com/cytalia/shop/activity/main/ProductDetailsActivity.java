/*
 * Shows one product, identified by the id intent extra, and routes the user to cart, share,
 * purchase or exchange actions. initView registers on EventBus and finds the views, initData
 * requests the product details, and updateUI fills the banner, texts and web view from the
 * response and stores it in productBean. The share and buy buttons return early while productBean
 * is still null, and most actions send guests to the login screen first. Each onResume re-checks
 * the session with the server and logs the user out if the account is in use elsewhere; a
 * pay-success event closes the screen.
 */
package com.cytalia.shop.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.ScreenUtils;
import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.product.ReqProductDetailsParams;
import com.dev.commonlib.bean.req.user.ReqUserParams;
import com.dev.commonlib.bean.resp.RespBannerBean;
import com.dev.commonlib.bean.resp.product.RespProductBean;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.model.MessageEvent;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.net.url.URLHelper;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.LollipopFixedWebView;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.login.LoginActivity;
import com.cytalia.shop.activity.order.CreateOrderActivity;
import com.cytalia.shop.biz.LoginBiz;
import com.cytalia.shop.biz.ShareBiz;
import com.cytalia.shop.biz.ShopCartBiz;
import com.cytalia.shop.biz.UserBiz;
import com.cytalia.shop.utils.GlideImageLoader;
import com.siberiadante.titlelayoutlib.TitleBarLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductDetailsActivity extends BaseActivity {

    private Banner banner;
    private LollipopFixedWebView webView;
    private TextView tvDiscountPrice;
    private TextView tvOriginalPrice;
    private TextView tvTitle;
    private TextView tvDes;
    private LinearLayout llVip;
    private TextView tvAction1;
    private TextView tvAction2;
    /**
     * Product id from the intent; used both for the details request and for adding to the cart.
     */
    private String id;
    /**
     * Category id passed on to order creation when the product is exchanged rather than bought.
     */
    private String ite_category_id;
    private int position = 0;
    /**
     * Null until the details response arrives; the action buttons and share check it before use.
     */
    private RespProductBean productBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives pay events
        // only while this screen exists.
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("id");
        ite_category_id = getIntent().getStringExtra("ite_category_id");
        position = getIntent().getIntExtra("position", 0);
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("详情");
        titleBarLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleBarLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f));
        titleBarLayout.setLeftImage(R.drawable.icon_back_white);
        titleBarLayout.setRightImage(R.mipmap.icon_add_cart);
        // The cart button needs a login; guests go to LoginActivity and nothing is added.
        titleBarLayout.setRightImageClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!LoginBiz.isLogin()) {
                    jumpToActivity(LoginActivity.class);
                    return;
                }
                addShopCats();
            }
        });
        tvDiscountPrice = findViewById(R.id.tvDiscountPrice);
        tvOriginalPrice = findViewById(R.id.tvOriginalPrice);
        tvTitle = findViewById(R.id.tvTitle);
        tvDes = findViewById(R.id.tvDes);
        llVip = findViewById(R.id.llVip);
        tvAction1 = findViewById(R.id.tvAction1);
        tvAction2 = findViewById(R.id.tvAction2);
        webView = findViewById(R.id.webView);
        initBanner();
    }

    private void initBanner() {
        banner = findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        // Posted so it runs after the banner is attached and has layout params; setting the height
        // to the screen width makes the banner square, e.g. 1080 by 1080 on a 1080-pixel-wide
        // screen.
        banner.post(() -> {
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.height = ScreenUtils.getScreenWidth();
            banner.setLayoutParams(layoutParams);
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
        findViewById(R.id.ivToTop).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
        findViewById(R.id.tvBuyVip).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        findViewById(R.id.llService).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (LoginBiz.isLogin()) {
                    jumpToActivity(CustomerServiceActivity.class);
                } else {
                    jumpToActivity(LoginActivity.class);
                }
            }
        });
        // Share action: needs a login and a loaded product, then shares the product link.
        findViewById(R.id.tvAction1).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!LoginBiz.isLogin()) {
                    jumpToActivity(LoginActivity.class);
                    return;
                }
                if (productBean == null) {
                    return;
                }
                share();
            }
        });
        findViewById(R.id.tvAction2).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!LoginBiz.isLogin()) {
                    jumpToActivity(LoginActivity.class);
                    return;
                }
                if (productBean == null) {
                    return;
                }
                // An is_vip value of 1 goes to the exchange flow with the category id; any other
                // value creates a normal order from the full product bean.
                if (productBean.getIs_vip() == 1) {
                    exchange();
                } else {
                    buyToCreateOrder();
                }
            }
        });
    }

    @Override
    public void initData() {
        getDetailsData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session is re-checked on every resume, so returning from login, orders or another
        // app catches a login made on another device.
        queryUserInfo();
    }

    private void queryUserInfo() {
        if (!LoginBiz.isLogin()) {
            return;
        }
        RetrofitManager.getApiService().queryUser(ParamsUtils.baseParams(new ReqUserParams(UserBiz.getInstance().getUserModel().getId(), "")))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<UserModel>>() {
                    @Override
                    public void onNext(WrapBean<UserModel> wrapBean) {
                        super.onNext(wrapBean);
                        // Any code other than 200 is ignored, leaving the user logged in.
                        if (wrapBean.getCode() == 200) {
                            UserModel userModel = wrapBean.getData();
                            String serverToken = userModel.getToken();
                            // When the server's token shows the account was signed in elsewhere,
                            // the user is logged out, other screens are told through
                            // EVENT_LOGOUT_SUCCESS, and this screen is replaced by the login
                            // screen.
                            boolean loginOtherDevice = UserBiz.isLoginOtherDevice(serverToken);
                            if (loginOtherDevice) {
                                ToastUtils.show("您已在其它设备登录，请重新登录");
                                LoginBiz.loginOut();
                                EventBus.getDefault().post(new MessageEvent("EVENT_LOGOUT_SUCCESS"));
                                jumpToActivity(LoginActivity.class);
                                finish();
                            }
                        }
                    }
                });
    }

    private void getDetailsData() {
        // The request carries the product id and the current user id; a 200 response fills the
        // screen, any other code shows the server's info text as a toast.
        RetrofitManager.getApiService().productDetails(ParamsUtils.baseParams(new ReqProductDetailsParams(id, UserBiz.getInstance().getUserModel().getId()))).compose(SchedulerTransformer.transformer()).subscribe(new RetrofitCallBack<WrapBean<RespProductBean>>() {
            @Override
            public void onNext(WrapBean<RespProductBean> wrapBean) {
                super.onNext(wrapBean);
                if (wrapBean.getCode() == 200) {
                    updateUI(wrapBean.getData());
                } else {
                    ToastUtils.show(wrapBean.getInfo());
                }
            }
        });
    }

    private void updateUI(RespProductBean respProductBean) {
        this.productBean = respProductBean;
        List<RespBannerBean> banners = new ArrayList<>();
        List<RespProductBean.ThunbBean> thumbs = respProductBean.getThumbs();
        // The banner is only rebuilt when the product has thumbnails; each thumbnail source
        // becomes one banner entry, and with none, setImages and start are not called.
        if (EmptyUtils.isNotEmpty(thumbs)) {
            for (int i = 0; i < thumbs.size(); i++) {
                RespBannerBean respBannerBean = new RespBannerBean();
                respBannerBean.setThumb(thumbs.get(i).getSrc());
                banners.add(respBannerBean);
            }
            banner.setImages(banners).start();
        }
        tvDiscountPrice.setText(respProductBean.getPrice_display());
        tvTitle.setText(respProductBean.getName());
        tvDes.setText(respProductBean.getDescription());
        // Both labels depend on is_vip: 0 reads as a purchase button, any other value as an
        // exchange button; the share label is the same either way.
        if (respProductBean.getIs_vip() == 0) {
            tvAction1.setText("分享有礼");
            tvAction2.setText("立即抢购");
        } else {
            tvAction1.setText("分享有礼");
            tvAction2.setText("立即兑换");
        }
        // The server's HTML content is wrapped in a minimal page that sets a 16px paragraph font
        // and full body width; with a null base URL the page loads as about:blank, so relative
        // links in it have no site to resolve against.
        StringBuilder htmlTag = new StringBuilder();
        htmlTag.append("<html><style>p{font-size:16px;}</style>");
        htmlTag.append("<body style=\"width:100%;height:auto;\">");
        htmlTag.append(respProductBean.getContent());
        htmlTag.append("</body></html>");
        String html = htmlTag.toString();
        if (webView != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    private void share() {
        if (productBean == null) {
            return;
        }
        // Shares with type TYPE_INVITE_FRIENDS using the product's name, description and cover;
        // the link is the product share base URL with the product id appended, then mem_user_id
        // set to the current user's id.
        ShareBiz.getInstance().share("TYPE_INVITE_FRIENDS", productBean.getName(), productBean.getDescription(),
                productBean.getThumb_cover(), URLHelper.getProductShareUrl() + productBean.getId() + "&mem_user_id=" + UserBiz.getInstance().getUserModel().getId(), 1);
    }

    private void addShopCats() {
        // After ShopCartBiz records the product id, EVENT_ADD_SHOP_CART is posted so cart
        // subscribers can update; the success toast is shown without any check of the add result.
        ShopCartBiz.getInstance().addId(id);
        ToastUtils.show("加入成功");
        EventBus.getDefault().post(new MessageEvent("EVENT_ADD_SHOP_CART"));
    }

    private void exchange() {
        // Exchange opens order creation by category id only, while buyToCreateOrder passes the
        // whole product bean in the intent.
        CreateOrderActivity.start(this, ite_category_id);
    }

    private void buyToCreateOrder() {
        Intent intent = new Intent(this, CreateOrderActivity.class);
        intent.putExtra("productBean", productBean);
        startActivity(intent);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Pay success closes this screen; pay failure and any other action leave it open.
        switch (event.getAction()) {
            case "EVENT_PAY_SUCCESS":
                this.finish();
                break;
            case "EVENT_PAY_FAILED":
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_product_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initView; without it the bus would
        // keep this finished activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}
