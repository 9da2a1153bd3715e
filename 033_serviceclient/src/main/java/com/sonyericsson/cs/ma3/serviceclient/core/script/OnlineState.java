/*
 * Mutable flag shared by the recursive ScriptTree.loadRows calls, so any script in the tree can
 * mark the whole load online-only.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script;

class OnlineState {

  boolean onlineOnly = false;

  public OnlineState() {}
}
