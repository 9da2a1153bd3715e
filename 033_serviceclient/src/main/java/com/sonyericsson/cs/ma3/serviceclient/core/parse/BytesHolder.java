/*
 * Mutable byte-array box owned by a ResponseParser; readItems creates one per returned value, and
 * its data may be null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.parse;

public class BytesHolder
{
	private byte[] data;
	final ResponseParser owner;

	public BytesHolder(ResponseParser parser, byte[] data)
	{
		this.owner = parser;
		this.data = data;
	}

	public byte[] getData()
	{
		return this.data;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}
}
