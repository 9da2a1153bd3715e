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
        resetSignatures();
        addSignature(anyOperands, BooleanValue.class);
    }

    @Override
    public Variant getContent() throws EvalException {
        boolean currentEq = NumericCompare.flag2;
        evaluateOperands();
        if (this.leftType.equals(BooleanValue.class) && this.rightTypes[0].equals(BooleanValue.class)) {
            boolean value1 = leftOperand.asBoolean();
            boolean value2 = rightOperands[0].asBoolean();
            if (this.getName().equals(operatorName)) {
                return new Variant(new BooleanValue((value1 ^ value2)));
            } else {
                return new Variant(new BooleanValue(value1 == value2));
            }
        }
        if (this.leftType.equals(EmptyMarker.class) || this.rightTypes[0].equals(EmptyMarker.class)) {
            if (this.leftType.equals(EmptyMarker.class) && this.rightTypes[0].equals(EmptyMarker.class)) {
                return new Variant(new BooleanValue(true));
            } else {
                return new Variant(new BooleanValue(false));
            }
        }
        if ((this.leftType.equals(IntValue.class) || this.leftType.equals(DeferredValue.class))
                && (this.rightTypes[0].equals(IntValue.class) || this.rightTypes[0].equals(DeferredValue.class))) {
            long value1 = leftOperand.asLong();
            long value2 = rightOperands[0].asLong();
            if (this.getName().equals(operatorName)) {
                return new Variant(new BooleanValue((value1 != value2)));
            } else {
                return new Variant(new BooleanValue(value1 == value2));
            }
        }
        if ((this.leftType.equals(ValueArray.class) || this.leftType.equals(DeferredValue.class))
                && (this.rightTypes[0].equals(ValueArray.class) || this.rightTypes[0].equals(DeferredValue.class))) {
            boolean equaliser = leftOperand.valueEquals(rightOperands[0]);
            if (this.getName().equals(operatorName)) {
                return new Variant(new BooleanValue(!equaliser));
            } else {
                return new Variant(new BooleanValue(equaliser));
            }
        }
        String value1 = leftOperand.asText();
        String value2 = rightOperands[0].asText();
        if (this.getName().equals(operatorName)) {
            return new Variant(new BooleanValue(!value1.equals(value2)));
        } else {
            Variant var = new Variant(new BooleanValue(value1.equals(value2)));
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
        return new String(chars).intern();
    }
}
