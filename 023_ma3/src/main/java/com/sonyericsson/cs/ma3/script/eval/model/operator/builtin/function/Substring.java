package com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.operator.node.BaseOperator;
import com.sonyericsson.cs.ma3.model.node.reference.StringValue;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

/**
 * Returns the substring between specific start and end positions.
 *
 */
public class Substring extends BaseOperator {
    /**
     * @param symbol the operator symbol image
     * @param name the operator name
     */
    public Substring(String symbol, String name) {
        super(symbol, name);
        setLength(2);
        clearCandidates();
        appendCandidate(new Class<?>[][] {SIG_TEXT, SIG_INTEGER, SIG_INTEGER}, StringValue.class);
    }

    @Override
    public Variant getContent() throws EvalException {
        prepareArguments();
        String s = currentSlot.asText();
        int min = (int) slots[0].asLong();
        int max = (int) slots[1].asLong();

        return new Variant(new StringValue(s.substring(min, max)));
    }

}
