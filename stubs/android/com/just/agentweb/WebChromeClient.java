// Stand-in for AgentWeb's com.just.agentweb.WebChromeClient: the platform chrome client, set on the WebView.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
