package com.sonyericsson.cs.ma3.operator.node;

import com.sonyericsson.cs.ma3.operator.Operator;

public abstract class BaseOperator extends Operator {

	/**
	 * Shared state flag, read and toggled by the function operator.
	 */
	public static boolean baseFlag;

	public BaseOperator(final String kind, final String symbol) {
		super(kind, symbol);
	}
	
}
