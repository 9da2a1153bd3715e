/*
 * Mutable record of an integer code plus a position, length and flag, where position and length
 * start at -1 to mean unset. Constructing one also inverts ResponseParser.toggle whenever the
 * static initFlag is nonzero, so creating instances changes parser state.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.state;

import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

public class StateHolder
{
	private Integer code;
	private int position;
	private int length;
	private boolean flag;

	public static int initFlag = 0;

	public StateHolder(int code)
	{
		if (initFlag != 0)
			ResponseParser.toggle = !ResponseParser.toggle;
		this.code = null;
		this.position = -1;
		this.length = -1;
		// The code is boxed once here, so getCode does not return null after construction.
		this.code = new Integer(code);
	}

	public Integer getCode()
	{
		return this.code;
	}

	public int getPosition()
	{
		return this.position;
	}

	public int getLength()
	{
		return this.length;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public void setLength(int length)
	{
		this.length = length;
	}

	public boolean isFlag()
	{
		return this.flag;
	}

	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}
}
