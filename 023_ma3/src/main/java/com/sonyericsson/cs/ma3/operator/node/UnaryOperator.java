/*
 * Abstract base that the arithmetic operators extend; it only forwards its kind and symbol.
 */
package com.sonyericsson.cs.ma3.operator.node;

import com.sonyericsson.cs.ma3.operator.Operator;

public abstract class UnaryOperator extends Operator {
	public UnaryOperator(final String kind, final String symbol) {
		super(kind, symbol);
	}
}
