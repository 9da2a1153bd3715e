package com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.operator.node.BaseOperator;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

/**
 * INDEXOF(string, substring)
 * Returns:
 * position of substring in the string
 * -1 if the substring is not existing in the string.
 *
 */
public class IndexOfFinder extends BaseOperator {
    /**
     * @param symbol the operator symbol image
     * @param name the operator name
     */
    public IndexOfFinder(String symbol, String name) {
        super(symbol, name);
        clearCandidates();
        addCandidate(SIG_STRING, SIG_TEXT, IntValue.class);
        addCandidate(SIG_TEXT, SIG_STRING, IntValue.class);
    }

    @Override
    public Variant getContent() throws EvalException {
        prepareArguments();
        String s1 = currentSlot.asText();
        String s2 = slots[0].asText();
        return new Variant(new IntValue(s1.indexOf(s2)));
    }
}
