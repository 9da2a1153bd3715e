/*
 * Resolves a name against the resource behind the first operand and returns the resolved text as a
 * StringValue. After the lookup it may invert FlagGetter.flag3, which KeyedValueGetter reads to
 * decide whether to invert Node.enabled.
 */
package com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.lookup.getter;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.core.expression.value.model.DefaultValue;
import com.sonyericsson.cs.ma3.operator.Operator;
import com.sonyericsson.cs.ma3.model.node.reference.StringValue;
import com.sonyericsson.cs.ma3.model.resource.Resource;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

/**
 * Yields the resolved name of the given entry in the referenced resource.
 *
 */
public class ToggleKeyedGetter extends Operator {

    /**
     * @param symbol the operator symbol image
     * @param name the operator name
     */
    public ToggleKeyedGetter(String symbol, String name) {
        super(symbol, name);
        clearCandidates();
        addCandidate(SIG_RESOURCE, SIG_STRING, StringValue.class);
    }

    @Override
    public Variant getContent() throws EvalException {
        // flag3 is captured before argument evaluation, and the new value written below is derived
        // from this copy.
        boolean flag = FlagGetter.flag3;

        prepareArguments();
        DefaultValue node = (DefaultValue) currentSlot.getValue();
        Resource resource = node.getResource();
        String name = slots[0].asText();
        Variant result = new Variant(new StringValue(resource.resolveName(name)));

        // flag3 is written only while Node.enabled is set, and it becomes the inverse of its value
        // at entry; for example, false at entry becomes true.
        if (Node.enabled) {
            FlagGetter.flag3 = !flag;
        }

        return result;
    }

}
