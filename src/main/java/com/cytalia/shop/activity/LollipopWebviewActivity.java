package com.cytalia.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dev.commonlib.view.LollipopFixedWebView;

/**
 * Android 5.0/5.1 上用的 WebView 页面：与 WebViewActivity 相同，只是 WebView 换成 LollipopFixedWebView
 */
public class LollipopWebviewActivity extends WebViewActivity {

    /**
     * Same extras as WebViewActivity.start; url must not be null.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, LollipopWebviewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected WebView getWebView() {
        return new LollipopFixedWebView(this);
    }
}
