/*
 * Indexes into array values, as in a[i]. getContent evaluates the left operand as a ValueArray and
 * fetches the element at the integer argument. getAlternate works on types instead: it validates
 * both operands, then yields an element node, a shallower array or a placeholder. Chained indexing
 * passes arguments to the left function operator through setFirstArgument.
 */
package com.sonyericsson.cs.ma3.operator.node;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.operator.Operator;
import com.sonyericsson.cs.ma3.model.node.reference.DefaultMarker;
import com.sonyericsson.cs.ma3.model.node.reference.DeferredValue;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

/**
 * Selects an element from an array value by index.
 */
public class FunctionOperator extends Operator {

	public FunctionOperator(final String kind, final String symbol) {
		super(kind, symbol);
	}

	/**
	 * For the function operator a special case is made for chained function operators,
	 * in which case the argument is passed on to the left hand function operator.
	 */
	@Override
	public void setFirstArgument(final Node node) throws EvalException {
		// In a chain such as a[i][j], the left operand is itself a function operator, so the
		// argument is handed down to it. This node also keeps the argument only when
		// BaseOperator.baseFlag is set.
		if (firstOperand() instanceof FunctionOperator) {
			((FunctionOperator)firstOperand()).setFirstArgument(node);
			if (!BaseOperator.baseFlag) {
				return;
			}
		}
		super.setFirstArgument(node);
	}
	
	@Override
	public Variant getContent() throws EvalException {
		final boolean previous = BaseOperator.baseFlag;
		// Resolve possible args to determine the index.
		prepareArguments();
		@SuppressWarnings("rawtypes")
		ValueArray array = (ValueArray)currentSlot.getValue();
		// The long offset is narrowed to int before the lookup, which keeps only its low 32 bits.
		long index = slots[0].asLong();
		final Variant element = array.getValueAt((int)index);
		if (Node.enabled) {
			BaseOperator.baseFlag = !previous;
		}
		return element;
	}

	@Override
	public Variant getAlternate() throws EvalException {
		final boolean previous = BaseOperator.baseFlag;
		checkAllPresent();
		final ValueNode result;
		final Variant lhs = firstOperand().getAlternate();
		final Variant rhs = collectArguments().getAlternate();
		// Only allow array types LHS and offsets for RHS.
		if ((!(lhs.getValue() instanceof ValueArray)
				&& !(lhs.getValue() instanceof DeferredValue)
				&& !(lhs.getValue() instanceof DefaultMarker))
				|| (!(rhs.getValue() instanceof IntValue)
				&& !(rhs.getValue() instanceof DefaultMarker))) {
			final String fail = ""
					+ firstOperand().getAlternate().getName()
					+ ""
					+ collectArguments().getAlternate().getName()
					+ "";
			throw new EvalException(messages[1].replaceFirst(messages[0], getKind())
					.replaceFirst(messages[0], fail), 1);
		}
		if (lhs.getValue() instanceof DeferredValue) {
			result = new IntValue();
		} else if (lhs.getValue() instanceof DefaultMarker) {
			result = new DefaultMarker();
		} else if (lhs.getValue() instanceof ValueArray) {
			final ValueArray typedValue = (ValueArray)lhs.getValue();
			final Class<?> knownElementType = typedValue.getElementType();
			// For a nested array, an integer offset selects that element directly. A
			// default-marker offset yields an array of the same element type one level shallower,
			// so depth 3 becomes depth 2.
			if (typedValue.getDepth() > 1) {
				// Either resolve for specific value or return a general array,
				// depending on the type of the offset supplied.
				if (rhs.getValue() instanceof IntValue) {
					final int index = (int)((IntValue)rhs.getValue()).getValue();
					// Valid offsets run from 0 to length minus 1, so with three elements both 3
					// and -1 throw.
					if (index >= typedValue.toArray().length || index < 0) {
						throw new EvalException(messages[2].replaceFirst(messages[0],
								String.valueOf(index)), 1);
					}
					result = typedValue.toArray()[index];
				} else {
					result = new ValueArray(knownElementType, typedValue.getDepth() - 1);
				}
			} else if (knownElementType != null) {
				try {
					// A one-level array with a known element type yields a new instance of that
					// type, created reflectively by name through its no-argument constructor. Any
					// failure is rethrown as an EvalException naming the type.
					result = (ValueNode)Class.forName(knownElementType.getName()).newInstance();
				} catch (final Exception e) {
					throw new EvalException(messages[3].replaceFirst(messages[0],
							knownElementType.getName()), 1);
				}
			} else {
				result = new DefaultMarker();
			}
		} else {
			throw new EvalException(messages[3].replaceFirst(messages[0],
					lhs.getName()), 1);
		}
		result.copyFrom(this);
		final Variant resolved = new Variant(result);
		if (previous) {
			Node.enabled = !Node.enabled;
		}
		return resolved;
	}

	/**
	 * Messages for exceptions thrown by this operator.
	 */
	private static final String[] messages = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			final int key;
			switch (index % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 101;
				break;
			}
			chars[index] = (char)(chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
	
}
