// Stand-in for AgentWeb's com.just.agentweb.MiddlewareWebChromeBase (chrome-client middleware); a type only here.
package com.just.agentweb;

public abstract class MiddlewareWebChromeBase {
}
