/*
 * Abstract base for comparison operators; it adds nothing to the one-argument operator it extends.
 */
package com.sonyericsson.cs.ma3.operator.node;

import com.sonyericsson.cs.ma3.operator.Operator;

public abstract class ComparisonOperator extends Operator {
	public ComparisonOperator(final String kind, final String symbol) {
		super(kind, symbol);
	}
}
