/*
 * Carries the server's answer to a script status change. The DataScript constructor stores the
 * updated script, and the array constructor stores scripts given as references. Whichever field is
 * not set stays null.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

public class SetActiveStatusScriptResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private DataScript aScript = null;
	private DataScript[] aScriptReferences = null;
					
	public SetActiveStatusScriptResponse() {
	}
	
	public SetActiveStatusScriptResponse( DataScript script ) {
		aScript = script;
	}

	public SetActiveStatusScriptResponse( DataScript[] scriptReferences ) {
		aScriptReferences = scriptReferences;
	}

	/**
	 * Returns null unless the single-script constructor was used.
	 */
	public DataScript getDataScript() {
		return aScript;
	}
	
	/**
	 * Returns the stored array itself, or null unless the array constructor was used.
	 */
	public DataScript[] getScriptReferences() {
		return aScriptReferences;
	}
}
