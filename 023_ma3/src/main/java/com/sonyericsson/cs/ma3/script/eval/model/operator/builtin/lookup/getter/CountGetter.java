/*
 * Returns how many entries the resource behind its operand holds, as an IntValue.
 */
package com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.lookup.getter;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.core.expression.value.model.DefaultValue;
import com.sonyericsson.cs.ma3.operator.Operator;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.model.resource.Resource;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

/**
 * Yields the entry count of the referenced resource.
 *
 */
public class CountGetter extends Operator {
    /**
     * @param symbol the operator symbol image
     * @param name the operator name
     */
    public CountGetter(String symbol, String name) {
        super(symbol, name);
        clearCandidates();
        // Any second operand type is accepted, and only the resource operand is read.
        addCandidate(SIG_RESOURCE, SIG_ANY, IntValue.class);
    }

    @Override
    public Variant getContent() throws EvalException {
        prepareArguments();
        // The operand value must be a DefaultValue, or the cast throws ClassCastException; the
        // count comes directly from its Resource.
        DefaultValue node = (DefaultValue) currentSlot.getValue();
        Resource path = node.getResource();
        return new Variant(new IntValue(path.getCount()));
    }
}
