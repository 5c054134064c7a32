// Stand-in for AgentWeb's com.just.agentweb.PermissionInterceptor; a type only here.
package com.just.agentweb;

public interface PermissionInterceptor {
}
