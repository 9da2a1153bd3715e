/*
 * Mutable long box owned by a ResponseParser; readLong and readLongField write results into it, so
 * callers pass one in and read it afterwards.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.parse;

public class LongHolder
{
	private long value;
	final ResponseParser owner;

	public LongHolder(ResponseParser owner, long value)
	{
		this.value = 0L;
		this.owner = owner;
		this.value = value;
	}

	public long getValue()
	{
		return this.value;
	}

	public void setValue(long value)
	{
		this.value = value;
	}
}
