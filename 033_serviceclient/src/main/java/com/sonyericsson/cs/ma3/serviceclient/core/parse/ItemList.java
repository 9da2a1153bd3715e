/*
 * Ordered, index-addressed list of BytesHolder entries that readItems fills in response order. The
 * Vector backing makes each single call synchronized. getItem and removeItem throw when the index
 * is outside 0..getCount()-1.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.parse;

import java.util.Vector;

public class ItemList
{
	private Vector<BytesHolder> items;
	final ResponseParser owner;

	public ItemList(ResponseParser parser)
	{
		this.owner = parser;
		this.items = new Vector<>();
	}

	public BytesHolder getItem(int index)
	{
		return this.items.get(index);
	}

	public void addItem(BytesHolder holder)
	{
		this.items.add(holder);
	}

	public BytesHolder removeItem(int index)
	{
		return this.items.remove(index);
	}

	public int getCount()
	{
		return this.items.size();
	}
}
