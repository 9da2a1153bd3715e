package com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.lookup.getter;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.core.expression.value.model.DefaultValue;
import com.sonyericsson.cs.ma3.operator.Operator;
import com.sonyericsson.cs.ma3.model.node.reference.StringValue;
import com.sonyericsson.cs.ma3.model.resource.Resource;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

/**
 * Yields the title of the referenced resource as a string.
 *
 */
public class ValueGetter extends Operator {

    /**
     * @param symbol the operator symbol image
     * @param name the operator name
     */
    public ValueGetter(String symbol, String name) {
        super(symbol, name);
        clearCandidates();
        addCandidate(SIG_RESOURCE, SIG_ANY, StringValue.class);
    }

    @Override
    public Variant getContent() throws EvalException {
        prepareArguments();
        DefaultValue node = (DefaultValue) currentSlot.getValue();
        Resource path = node.getResource();
        return new Variant(new StringValue(path.getTitle()));
    }
}
