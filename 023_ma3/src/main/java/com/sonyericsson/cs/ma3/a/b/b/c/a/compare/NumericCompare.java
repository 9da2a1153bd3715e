package com.sonyericsson.cs.ma3.a.b.b.c.a.compare;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.engine.expression.tree.NodeFlags;
import com.sonyericsson.cs.ma3.operator.node.ComparisonOperator;
import com.sonyericsson.cs.ma3.model.node.reference.BooleanValue;

/**
 * Class handling numeric comparisons values
 */
public class NumericCompare extends ComparisonOperator {

    /**
     * Operator name static strings, used for determining which calculation should be done
     */
    private static final String operatorNames[] = {decode(""), decode(""), decode("")};

    /**
     * Toggled by EqualityCheck; when set, a greater-or-equal comparison flips the shared node flag
     */
    public static boolean flag2 = false;

    /**
     * Default constructor of class
     * @param id the id
     * @param operator the operator have sent
     */
    public NumericCompare(final String id, final String operator) {
        super(id, operator);
        clearCandidates();
        addCandidate(SIG_FD, BooleanValue.class);
    }

    @Override
    public Variant getContent() throws EvalException {
        boolean currentEq = flag2;
        prepareArguments();
        long value1 = currentSlot.asLong();
        long value2 = slots[0].asLong();
        if (this.getName().equals(operatorNames[1])) {
            return new Variant(new BooleanValue(value1 < value2));
        } else if (this.getName().equals(operatorNames[0])) {
            return new Variant(new BooleanValue(value1 <= value2));
        } else if (this.getName().equals(operatorNames[2])) {
            return new Variant(new BooleanValue(value1 > value2));
        } else {
            Variant var = new Variant(new BooleanValue(value1 >= value2));
            if (currentEq) {
                NodeFlags.enabled = !NodeFlags.enabled;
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
                    mask = 107;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
