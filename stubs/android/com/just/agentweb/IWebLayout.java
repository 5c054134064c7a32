// Stand-in for AgentWeb's com.just.agentweb.IWebLayout (custom web layout); a type only here.
package com.just.agentweb;

public interface IWebLayout {
}
