// Stand-in for AgentWeb's com.just.agentweb.WebViewClient: the platform web client, set on the WebView.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
