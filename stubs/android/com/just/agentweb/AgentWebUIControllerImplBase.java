// Stand-in for AgentWeb's com.just.agentweb.AgentWebUIControllerImplBase (dialog/toast UI); a type only here.
package com.just.agentweb;

public class AgentWebUIControllerImplBase {
}
