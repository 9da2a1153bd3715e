/*
 * Subtracts the single argument from the left operand as 64-bit integers. The constructor keeps
 * only the SIG_FD candidate, and getContent always returns an integer value.
 */
package com.sonyericsson.cs.ma3.operator.arithmetic;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.operator.node.UnaryOperator;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

/**
 * Binary subtraction.
 */
public class SubtractOperator extends UnaryOperator {
	
	public SubtractOperator(final String kind, final String symbol) {
		super(kind, symbol);
		clearCandidates();
		addCandidate(SIG_FD, IntValue.class);
	}
	
	@Override
	public Variant getContent() throws EvalException {
		prepareArguments();
		final long left = currentSlot.asLong();
		final long right = slots[0].asLong();
		// For example, 10 minus 4 gives 6, and overflow wraps as in Java long arithmetic.
		return new Variant(new IntValue(left - right));
	}

	/**
	 * Shared counter, read and updated by the addition operator.
	 */
	public static int counter;
	
}
