/*
 * Applies multiplication, division or remainder to the left operand and its single argument as
 * 64-bit integers. The operation is picked by matching the operator's name against two stored
 * symbols, and a name matching neither takes the remainder path.
 */
package com.sonyericsson.cs.ma3.operator.arithmetic;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.operator.node.UnaryOperator;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

/**
 * Multiplicative operators: *, / and %.
 */
public class MultiplicativeOperator extends UnaryOperator {

	public MultiplicativeOperator(final String kind, final String symbol) {
		super(kind, symbol);
		clearCandidates();
		addCandidate(SIG_FD, IntValue.class);
	}

	@Override
	public Variant getContent() throws EvalException {
		prepareArguments();
		final long left = currentSlot.asLong();
		final long right = slots[0].asLong();
		if (getName().equals(operatorSymbols[1])) {
			return new Variant(new IntValue(left * right));
		}
		// The zero check comes after the multiplication branch, so multiplying by zero still
		// succeeds while division or remainder by zero throws.
		if (right == 0) {
			throw new EvalException("division by zero", 1);
		}
		if (getName().equals(operatorSymbols[0])) {
			// Java long division truncates toward zero, so -7 and 2 give -3 here and -1 as the
			// remainder.
			return new Variant(new IntValue(left / right));
		}
		return new Variant(new IntValue(left % right));
	}

	private static final String[] operatorSymbols = new String[] {
		decode(""),
		decode("")
	};

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(final String encoded) {
		// Uses the same position-modulo-5 XOR scheme with its own five keys.
		final char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			final int key;
			switch (index % 5) {
			case 0:
				key = 49;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 106;
				break;
			default:
				key = 113;
				break;
			}
			chars[index] = (char)(chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

}
