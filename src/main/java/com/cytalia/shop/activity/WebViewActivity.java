/*
 * Hosts a web page in an AgentWeb view inside webViewContainer and lets script on that page call
 * back into the app. start puts a URL and a title into the intent. initView reads them, hides the
 * title bar for the distributor home URL and calls buildAgentWeb, which loads getUrl() and
 * registers AndroidWebViewInterface under the name "android". The activity's lifecycle and key
 * events are passed to mAgentWeb, which is null until buildAgentWeb has run. Most protected
 * getters are hooks that a subclass can override to change the page, the clients or the layout.
 */
package com.cytalia.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.listener.ShareListener;
import com.dev.commonlib.net.url.URLHelper;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.view.ToastLoading;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.main.ProductDetailsActivity;
import com.cytalia.shop.biz.ShareBiz;
import com.cytalia.shop.biz.UserBiz;
import com.cytalia.shop.view.ShareDialog;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

/**
 * WebView 管理通过AgentWeb来实现
 */
public class WebViewActivity extends BaseActivity {
    private TitleBarLayout sdTitleLayout;
    /**
     * Set from the "webUrl" intent extra in initView and returned by getUrl; it is null if that
     * extra is missing.
     */
    private String webUrl;
    /**
     * Built once in buildAgentWeb; the null checks in the lifecycle and key methods cover calls
     * that come before that.
     */
    protected AgentWeb mAgentWeb;


    /**
     * The extra keys written here are the ones initView reads back; url must not be null, because
     * initView calls contains on it.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    @Override
    public int setLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void beforeSetContentView() {
        // Keeps the soft keyboard hidden on entry and resizes the window when the keyboard opens,
        // so the web content shrinks instead of being covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        webUrl = getIntent().getStringExtra("webUrl");
        Log.d(TAG, "initView: ---：" + webUrl);
        String title = getIntent().getStringExtra("title");
        sdTitleLayout = findViewById(R.id.titleLayout);
        sdTitleLayout.setTitle(title);
        // This is a substring match: any URL that contains the distributor home URL, for example
        // that URL with a query string added, runs with the title bar hidden.
        if (webUrl.contains(URLHelper.getDistributorHomeUrl())) {
            sdTitleLayout.setVisibility(View.GONE);
        }
        buildAgentWeb();
    }

    @Override
    public void initData() {
    }


    @Override
    protected void onPause() {
        // The web view is paused before the activity's own onPause, and on destroy AgentWeb
        // releases its view before super tears the activity down.
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }


    @Override
    protected void onResume() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }


    @Override
    protected void onDestroy() {

        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first; only when it does not consume the key does the activity's
        // default handling run, which for back finishes the screen.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void buildAgentWeb() {

        // The page fills webViewContainer, with MATCH_PARENT for both width and height. The
        // hooks here that return null can be overridden by subclasses.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
                .setWebChromeClient(getWebChromeClient())
                .setWebViewClient(getWebViewClient())
                .setWebView(getWebView())
                .setPermissionInterceptor(getPermissionInterceptor())
                .setWebLayout(getWebLayout())
                .setAgentWebUIController(getAgentWebUIController())
                .interceptUnkownUrl()
                .setOpenOtherPageWays(getOpenOtherAppWay())
                .useMiddlewareWebChrome(getMiddleWareWebChrome())
                .useMiddlewareWebClient(getMiddleWareWebClient())
                .setAgentWebWebSettings(getAgentWebSettings())
                .setMainFrameErrorView(R.layout._loading_layout_error, R.id.retry_button)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // Runs after go(), in the same call; page script reaches the methods of
        // AndroidWebViewInterface through the object named "android".
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidWebViewInterface());
    }

    /**
     * Subclasses override this to load a different address; buildAgentWeb reads it only once, so a
     * later change does not affect the page already loaded.
     */
    protected String getUrl() {
        return webUrl;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return AgentWebSettingsImpl.getInstance();
    }

    protected ViewGroup getAgentWebParent() {
        return this.findViewById(R.id.webViewContainer);
    }

    protected int getIndicatorColor() {
        return ResUtil.getColor(R.color.c_f42158);
    }

    protected int getIndicatorHeight() {
        return ResUtil.getDimen(R.dimen.dp_0_5);
    }

    /**
     * The returned client leaves progress empty and passes titles to super; the title bar keeps
     * the intent's title and is not updated from the page.
     */
    protected WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
    }

    /**
     * The base class returns null from this and the other null hooks; a subclass supplies its own
     * object by overriding them.
     */
    protected WebViewClient getWebViewClient() {
        return null;
    }


    protected WebView getWebView() {
        return null;
    }

    public class AndroidWebViewInterface {

        @JavascriptInterface
        public void jsCallShare() {
            showShareDialog();
        }

        /**
         * The id from the page goes unchanged into the "id" extra for ProductDetailsActivity;
         * nothing checks that it is non-empty.
         */
        @JavascriptInterface
        public void jsCallCommodity(String id) {
            //交互商品详情界面
            Intent intent = new Intent(WebViewActivity.this, ProductDetailsActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }

        /**
         * The link is the distributor share URL with the current user's cha_distributor_id
         * appended, and it is always sent to the SHARE_WX_FRIENDS target; the two calls below
         * follow the same pattern with other URLs and text.
         */
        @JavascriptInterface
        public void jsCallInvite() {
            //交互代理邀请分享界面
            ShareBiz.getInstance().share("TYPE_INVITE_DIS", "邀请代理", "邀请新代理成为特约经销商", "",
                    URLHelper.getDistributorShareUrl() + UserBiz.getInstance().getUserModel().getCha_distributor_id(), ShareBiz.SHARE_WX_FRIENDS);

        }

        /**
         * Lets the page close this screen itself.
         */
        @JavascriptInterface
        public void jsCallExit() {
            //返回上一页面
            finish();
        }

        @JavascriptInterface
        public void jsCallActivity() {
            //活动 抽奖活动 TYPE_ACTIVITY_LUCK_DRAW
            ShareBiz.getInstance().share("TYPE_ACTIVITY_LUCK_DRAW", "我已经领到福利就差你了", "帮好友抽奖摇杆就能免费领面膜哦～", "",
                    URLHelper.getLuckDrawUrlToWx() + UserBiz.getInstance().getUserModel().getCha_distributor_id(), ShareBiz.SHARE_WX_FRIENDS);
        }

        @JavascriptInterface
        public void jsCallRecommend() {
            //推荐好友 TYPE_RECOMMEND_INVITE_FRIENDS
            ShareBiz.getInstance().share("TYPE_RECOMMEND_INVITE_FRIENDS", "邀请您成为悦享家会员",
                    " 购买任意包年产品\n即享受免费领取1年服务～", "",
                    URLHelper.getRecFriendsShareUrl() + UserBiz.getInstance().getUserModel().getCha_distributor_id(), ShareBiz.SHARE_WX_FRIENDS);
        }

    }

    /**
     * buildAgentWeb passes this value, and later in the same chain it also calls
     * setOpenOtherPageWays with DERECT.
     */
    public DefaultWebClient.OpenOtherPageWays getOpenOtherAppWay() {
        return DefaultWebClient.OpenOtherPageWays.ASK;
    }

    /**
     * Anonymous empty subclasses, so no middleware behaviour is added unless a subclass overrides
     * these hooks.
     */
    protected MiddlewareWebChromeBase getMiddleWareWebChrome() {
        return new MiddlewareWebChromeBase() {
        };
    }

    protected MiddlewareWebClientBase getMiddleWareWebClient() {
        return new MiddlewareWebClientBase() {
        };
    }

    /**
     * Opened by jsCallShare; the listener receives the share target chosen in the dialog as an
     * int.
     */
    private void showShareDialog() {
        new ShareDialog(this, "TYPE_SAVE_GONE", new ShareListener() {
            @Override
            public void share(int share) {
                switch (share) {
                    case ShareBiz.SHARE_WX_FRIENDS:
                        // Both targets share the same link, built from the friends share URL plus
                        // the user's getId() (not the cha_distributor_id used by the script
                        // calls); only the target argument differs.
                        ShareBiz.getInstance().share("TYPE_INVITE_FRIENDS", "稍等一下，先来领取10元红包", "领取省钱 | 分享赚钱", "",
                                URLHelper.getFriendsShareUrl() + UserBiz.getInstance().getUserModel().getId(), ShareBiz.SHARE_WX_FRIENDS);
                        break;

                    case ShareBiz.SHARE_WX_CIRCLE:
                        ShareBiz.getInstance().share("TYPE_INVITE_FRIENDS", "稍等一下，先来领取10元红包", "领取省钱 | 分享赚钱", "",
                                URLHelper.getFriendsShareUrl() + UserBiz.getInstance().getUserModel().getId(), ShareBiz.SHARE_WX_CIRCLE);
                        break;

                    // For any other value this method starts no share itself: it shows the loading
                    // overlay and registers a ShareBiz listener whose three callbacks each close
                    // that overlay.
                    default:
                        ToastLoading.showActivityLoading();
                        ShareBiz.getInstance().setListener(new ShareBiz.ShareResultListener() {
                            @Override
                            public void shareSuccess() {
                                ToastLoading.closeActivityLoading();
                            }

                            @Override
                            public void shareError(String msg) {
                                ToastLoading.closeActivityLoading();
                            }

                            @Override
                            public void shareCancel() {
                                ToastLoading.closeActivityLoading();
                            }
                        });

                        break;
                }


            }
        });
    }

    public AgentWebUIControllerImplBase getAgentWebUIController() {
        return null;
    }


    protected DownloadListener getDownloadListener() {
        return null;
    }

    protected PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    protected IWebLayout getWebLayout() {
        return null;
    }

}
