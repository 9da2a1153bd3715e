/*
 * Looks up the position of a named entry in the resource behind the first operand and returns it
 * as an IntValue. It shares two static flags with other operators: FlagGetter.flag3, which it only
 * reads, and Node.enabled, which it may invert.
 */
package com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.lookup.getter;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.core.expression.value.model.DefaultValue;
import com.sonyericsson.cs.ma3.operator.Operator;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.model.resource.Resource;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

/**
 * Yields the index of the named entry in the referenced resource.
 *
 */
public class KeyedValueGetter extends Operator {

    /**
     * @param symbol the operator symbol image
     * @param name the operator name
     */
    public KeyedValueGetter(String symbol, String name) {
        super(symbol, name);
        clearCandidates();
        addCandidate(SIG_RESOURCE, SIG_STRING, IntValue.class);
    }

    @Override
    public Variant getContent() throws EvalException {
        // Read before prepareArguments, so a change made while the arguments are evaluated does
        // not affect the toggle below.
        boolean flag = FlagGetter.flag3;

        prepareArguments();
        DefaultValue node = (DefaultValue) currentSlot.getValue();
        Resource resource = node.getResource();
        String name = slots[0].asText();
        Variant result = new Variant(new IntValue(resource.indexOfName(name)));

        // Node.enabled is inverted after the lookup only when flag3 was set at entry; the returned
        // index is the same either way.
        if (flag) {
            Node.enabled = !Node.enabled;
        }

        return result;
    }
}
