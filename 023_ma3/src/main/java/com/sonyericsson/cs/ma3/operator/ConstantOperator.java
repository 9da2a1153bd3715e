package com.sonyericsson.cs.ma3.operator;

import com.sonyericsson.cs.ma3.dispatch.OverloadResolver;

/**
 * The base class for constant operators. These take zero or one argument.
 */
public abstract class ConstantOperator extends OverloadResolver {
	public ConstantOperator(final String kind, final String symbol) {
		super(kind, symbol);
		setRange(0, 1);
	}
}
