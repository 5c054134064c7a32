// Stand-in for AgentWeb (com.just.agentweb.AgentWeb): puts an android.webkit.WebView, a loading bar
// and an error view into the given parent, loads the URL, exposes JS objects, forwards lifecycle and back.
package com.just.agentweb;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AgentWeb {
    private final WebView webView;
    private final FrameLayout frame;
    private View indicator;
    private View errorView;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private AgentWeb(Builder b) {
        Activity activity = b.activity;
        webView = b.webView != null ? b.webView : new WebView(activity);
        (b.settings != null ? b.settings : AgentWebSettingsImpl.getInstance()).toSetting(webView);
        frame = new FrameLayout(activity);
        frame.addView(webView, -1, -1);
        // Unlike the library's indicator, which grows with page progress, this bar is a fixed
        // strip shown whole from page start to page finish.
        if (b.indicatorHeight > 0) {
            indicator = new View(activity);
            indicator.setBackgroundColor(b.indicatorColor);
            indicator.setVisibility(View.GONE);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, b.indicatorHeight, Gravity.TOP));
        }
        if (b.errorLayoutId != 0) {
            errorView = LayoutInflater.from(activity).inflate(b.errorLayoutId, frame, false);
            errorView.setVisibility(View.GONE);
            frame.addView(errorView);
            View retry = errorView.findViewById(b.errorClickId);
            if (retry != null) retry.setOnClickListener(v -> webView.reload());
        }
        b.parent.addView(frame, b.layoutParams);
        webView.setWebChromeClient(b.webChromeClient);
        webView.setWebViewClient(new DefaultWebClient(this, activity, b.openOtherPageWays, b.interceptUnknownUrl));
    }

    void showLoading(boolean loading) {
        if (indicator != null) indicator.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading && errorView != null) errorView.setVisibility(View.GONE);
    }

    void showError() {
        if (errorView != null) errorView.setVisibility(View.VISIBLE);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /** Back goes to the previous page while there is one; returns whether it did. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public class JsInterfaceHolder {
        /** The object's @JavascriptInterface methods become window.name.method() in page script. */
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class WebLifeCycle {
        /**
         * The library's lifecycle also calls resumeTimers and pauseTimers; this stub only resumes
         * and pauses the WebView itself.
         */
        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            webView.stopLoading();
            if (frame.getParent() != null) ((ViewGroup) frame.getParent()).removeView(frame);
            webView.destroy();
        }
    }

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor, indicatorHeight;
        private WebChromeClient webChromeClient;
        private WebView webView;
        private IAgentWebSettings settings;
        private boolean interceptUnknownUrl;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private int errorLayoutId, errorClickId;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A bar of this colour and height (px) across the top while a page loads. */
        public Builder useDefaultIndicator(int color, int heightPx) {
            indicatorColor = color;
            indicatorHeight = heightPx;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        /** The code passes null: the DefaultWebClient stays. */
        public Builder setWebViewClient(WebViewClient webViewClient) {
            return this;
        }

        /** null makes a new WebView. */
        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        /**
         * The interceptor is dropped, unlike the library, which consults it before granting page
         * permission requests.
         */
        public Builder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            return this;
        }

        /**
         * The layout is ignored; the library wraps the WebView in the given web layout.
         */
        public Builder setWebLayout(IWebLayout webLayout) {
            return this;
        }

        public Builder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            return this;
        }

        /** Links no app can open are swallowed instead of loaded. */
        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        /**
         * Middleware is ignored here; the library chains both middleware kinds into its chrome and
         * web clients.
         */
        public Builder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            return this;
        }

        public Builder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        /** Shown over the page when the main frame fails to load; tapping clickViewId reloads. */
        public Builder setMainFrameErrorView(int layoutId, int clickViewId) {
            errorLayoutId = layoutId;
            errorClickId = clickViewId;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
