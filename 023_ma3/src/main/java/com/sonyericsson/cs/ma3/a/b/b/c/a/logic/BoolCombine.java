/*
 * Combines the current slot and the first extra slot as booleans, giving AND when the name matches
 * operatorName and OR otherwise. The static instanceCount grows with each construction made while
 * NodeFlags.enabled is set. A nonzero count makes each OR evaluation flip NodeFlags.enabled, which
 * ties construction order and evaluation to that shared flag.
 */
package com.sonyericsson.cs.ma3.a.b.b.c.a.logic;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.engine.expression.tree.NodeFlags;
import com.sonyericsson.cs.ma3.operator.node.LogicalOperator;
import com.sonyericsson.cs.ma3.model.node.reference.BooleanValue;

/**
 * Node class combining two boolean slots with a logical and / or
 */
public class BoolCombine extends LogicalOperator {

    /**
     * Operator name static strings, used for determining which calculation should be done
     */
    private static final String operatorName = decode("");

    /**
     * Incremented for every constructed instance while the node flag is enabled
     */
    public static int instanceCount = 0;

    public BoolCombine(final String id, final String name) {
        super(id, name);
        clearCandidates();
        addCandidate(BooleanValue.class);
        // Counted only when the flag is on at construction, so instances built while it is off
        // leave the count unchanged.
        if (NodeFlags.enabled) {
            instanceCount++;
        }
    }

    @Override
    public Variant getContent() throws EvalException {
        // Read before prepareArguments, so only the count on entry decides the toggle below.
        int currInstanceCount = instanceCount;
        prepareArguments();
        if (this.getName().equals(operatorName)) {
            boolean value1 = currentSlot.asBoolean();
            boolean value2 = slots[0].asBoolean();
            boolean finalValue = value1 && value2;
            return new Variant(new BooleanValue(finalValue));
        } else {
            boolean value1 = currentSlot.asBoolean();
            boolean value2 = slots[0].asBoolean();
            boolean finalValue = value1 || value2;
            Variant var = new Variant(new BooleanValue(finalValue));
            // Each OR evaluation with a nonzero count flips the flag, so two such evaluations
            // restore it. AND evaluations never touch it.
            if (currInstanceCount != 0) {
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
            // Five masks rotate by position, so index 5 reuses the mask of index 0.
            switch (index % 5) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 48;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
