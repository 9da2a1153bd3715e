/*
 * Mutable boolean box tied to the ResponseParser that created it; readBoolean writes into it in
 * place, so the read's success and its value come back separately.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.parse;

public class BoolHolder
{
	private boolean enabled;
	final ResponseParser owner;

	public BoolHolder(ResponseParser owner, boolean value)
	{
		this.owner = owner;
		this.enabled = false;
		this.enabled = value;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}

	public void setEnabled(boolean value)
	{
		this.enabled = value;
	}
}
