/*
 * Reports whether a collection operand holds an element matching the second operand, which may be
 * text, bytes or any type. getContent prepares the arguments, turns the collection into an array
 * and scans it in order.
 */
package com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.operator.node.BaseOperator;
import com.sonyericsson.cs.ma3.model.node.reference.BooleanValue;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

/**
 * Checks whether the argument value is contained in the collection operand.
 */
public class ContainsCheck extends BaseOperator {
    /**
     * @param symbol the operator symbol image
     * @param name the operator name
     */
    public ContainsCheck(String symbol, String name) {
        super(symbol, name);
        // The three signatures differ only in the key type, and each yields a BooleanValue.
        clearCandidates();
        addCandidate(SIG_COLLECTION, SIG_TEXT, BooleanValue.class);
        addCandidate(SIG_COLLECTION, SIG_BYTES, BooleanValue.class);
        addCandidate(SIG_COLLECTION, SIG_ANY, BooleanValue.class);
    }

    @Override
    public Variant getContent() throws EvalException {
        int source = StringDecoder.decodeCount;

        prepareArguments();
        ValueNode group = currentSlot.getValue();
        ValueNode[] values = group.toArray();
        ValueNode key = slots[0].getValue();

        int i = 0;
        boolean checkBounds = true;
        while (true) {
            // An empty collection returns false at once; otherwise the scan stops at the first
            // index where key.matches accepts the element, so duplicates do not change the result.
            if (checkBounds && i >= values.length) {
                return new Variant(new BooleanValue(false));
            }
            if (key.matches(values[i])) {
                return new Variant(new BooleanValue(true));
            }
            ++i;
            checkBounds = true;
        }
    }
}
