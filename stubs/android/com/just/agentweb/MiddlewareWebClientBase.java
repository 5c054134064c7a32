// Stand-in for AgentWeb's com.just.agentweb.MiddlewareWebClientBase (web-client middleware); a type only here.
package com.just.agentweb;

public abstract class MiddlewareWebClientBase {
}
