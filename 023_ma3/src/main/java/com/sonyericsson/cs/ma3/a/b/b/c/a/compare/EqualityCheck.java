/*
 * Evaluates equality, or its negation, between the current slot and the first extra slot, and
 * returns a BooleanValue. getContent tests operand type pairs in a fixed order (boolean, empty,
 * integer or deferred, array or deferred) and falls back to comparing text. The operator name
 * matching operatorName selects the negated form. It also reads NumericCompare.flag2 and, on the
 * equal text path while NodeFlags.enabled is set, writes it back, so evaluations of this operator
 * and of NumericCompare share that static state.
 */
package com.sonyericsson.cs.ma3.a.b.b.c.a.compare;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.engine.expression.tree.NodeFlags;
import com.sonyericsson.cs.ma3.operator.node.ComparisonOperator;
import com.sonyericsson.cs.ma3.model.node.reference.BooleanValue;
import com.sonyericsson.cs.ma3.model.node.reference.DeferredValue;
import com.sonyericsson.cs.ma3.model.node.reference.EmptyMarker;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;

/**
 * Class handling equality checking between objects.
 */
public class EqualityCheck extends ComparisonOperator {

    /**
     * Operator name static strings, used for determining which calculation should be done
     */
    private static final String operatorName = decode("");

    /**
     * Default constructor for class
     * @param id the id
     * @param operator the operator have sent
     */
    public EqualityCheck(final String id, final String operator) {
        super(id, operator);
        clearCandidates();
        addCandidate(SIG_ANY, BooleanValue.class);
    }

    @Override
    public Variant getContent() throws EvalException {
        // Captured before prepareArguments, so the flag write at the end uses the value seen on
        // entry, even if argument preparation changes it.
        boolean currentEq = NumericCompare.flag2;
        prepareArguments();
        // returnType is paired with currentSlot throughout, acting as the left operand's type. The
        // negated boolean form uses xor, so true against false gives true.
        if (this.returnType.equals(BooleanValue.class) && this.slotTypes[0].equals(BooleanValue.class)) {
            boolean value1 = currentSlot.asBoolean();
            boolean value2 = slots[0].asBoolean();
            if (this.getName().equals(operatorName)) {
                return new Variant(new BooleanValue((value1 ^ value2)));
            } else {
                return new Variant(new BooleanValue(value1 == value2));
            }
        }
        // When either side is empty, this branch decides and the operator name is ignored: both
        // empty gives true even for the negated operator, and one empty gives false.
        if (this.returnType.equals(EmptyMarker.class) || this.slotTypes[0].equals(EmptyMarker.class)) {
            if (this.returnType.equals(EmptyMarker.class) && this.slotTypes[0].equals(EmptyMarker.class)) {
                return new Variant(new BooleanValue(true));
            } else {
                return new Variant(new BooleanValue(false));
            }
        }
        // Two DeferredValue operands match this branch first and are compared as longs, so the
        // array branch below only sees DeferredValue paired with a ValueArray.
        if ((this.returnType.equals(IntValue.class) || this.returnType.equals(DeferredValue.class))
                && (this.slotTypes[0].equals(IntValue.class) || this.slotTypes[0].equals(DeferredValue.class))) {
            long value1 = currentSlot.asLong();
            long value2 = slots[0].asLong();
            if (this.getName().equals(operatorName)) {
                return new Variant(new BooleanValue((value1 != value2)));
            } else {
                return new Variant(new BooleanValue(value1 == value2));
            }
        }
        if ((this.returnType.equals(ValueArray.class) || this.returnType.equals(DeferredValue.class))
                && (this.slotTypes[0].equals(ValueArray.class) || this.slotTypes[0].equals(DeferredValue.class))) {
            boolean equaliser = currentSlot.equalsValue(slots[0]);
            if (this.getName().equals(operatorName)) {
                return new Variant(new BooleanValue(!equaliser));
            } else {
                return new Variant(new BooleanValue(equaliser));
            }
        }
        // Any pairing not caught above, such as an integer against a ValueArray, is compared
        // through asText with case-sensitive equals.
        String value1 = currentSlot.asText();
        String value2 = slots[0].asText();
        if (this.getName().equals(operatorName)) {
            return new Variant(new BooleanValue(!value1.equals(value2)));
        } else {
            Variant var = new Variant(new BooleanValue(value1.equals(value2)));
            // Only the non-negated text result sets the shared flag, to the inverse of the value
            // captured on entry.
            if (NodeFlags.enabled) {
                NumericCompare.flag2 = !currentEq;
            }
            return var;
        }
    }

    /**
     * Reveals an obfuscated string constant by xor-ing each character with a rotating mask
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask cycles through five values by position, so the sixth character uses the
            // same mask as the first. Xor with the same mask restores the input.
            switch (index % 5) {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 116;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning returns the pooled instance, so equal constants produced here share one
        // object.
        return new String(chars).intern();
    }
}
