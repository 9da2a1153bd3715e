/*
 * Supplies tables of CommandHandler and ParameterCodec objects, keyed by string, for a
 * ScriptRunner.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import java.util.Hashtable;

public interface TableProvider {
	public Hashtable<String, CommandHandler> getSubHandlers(ScriptRunner parent);
	public Hashtable<String, ParameterCodec> getHandlers(ScriptRunner parent);
}
