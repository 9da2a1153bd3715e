/*
 * Adds the left operand and its single argument. When both sides are integer or deferred values it
 * adds them as 64-bit integers; otherwise it joins their text forms. The constructor replaces the
 * inherited candidate signatures, and only SIG_FD is given an integer result type.
 */
package com.sonyericsson.cs.ma3.operator.arithmetic;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.operator.node.UnaryOperator;
import com.sonyericsson.cs.ma3.model.node.reference.DeferredValue;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.model.node.reference.StringValue;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

/**
 * The addition operator: integer addition when both operands are integers
 * (or deferred), string concatenation otherwise.
 */
public class AddOperator extends UnaryOperator {

	public AddOperator(final String kind, final String symbol) {
		super(kind, symbol);
		final int count = SubtractOperator.counter;
		clearCandidates();
		addCandidate(SIG_FD, IntValue.class);
		addCandidate(SIG_GF, StringValue.class);
		addCandidate(SIG_GD, StringValue.class);
		// Mixed signatures resolve to string concatenation.
		addCandidate(SIG_G, SIG_A, StringValue.class);
		addCandidate(SIG_B, SIG_G, StringValue.class);
		addCandidate(SIG_G, SIG_B, StringValue.class);
		addCandidate(SIG_A, SIG_G, StringValue.class);
		if (count != 0) {
			Node.enabled = !Node.enabled;
		}
	}

	@Override
	public Variant getContent() throws EvalException {
		int count = SubtractOperator.counter;
		prepareArguments();
		// Both sides must qualify. For example, 2 and 3 give the integer 5, but a text left side
		// with the integer 3 falls through to concatenation, so "a" and 3 give "a3".
		if ((returnType.equals(IntValue.class) || returnType.equals(DeferredValue.class))
				&& (slotTypes[0].equals(IntValue.class)
				|| slotTypes[0].equals(DeferredValue.class))) {
			// Java long addition wraps silently on overflow, so no error is raised here.
			final long result = currentSlot.asLong() + slots[0].asLong();
			return new Variant(new IntValue(result));
		}
		final String result = currentSlot.asText() + slots[0].asText();
		final Variant concatenated = new Variant(new StringValue(result));
		if (Node.enabled) {
			count++;
			SubtractOperator.counter = count;
		}
		return concatenated;
	}

}
