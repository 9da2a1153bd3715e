/*
 * Returns the length of its operand as an IntValue: the element count for an array, otherwise the
 * character count of its text form.
 */
package com.sonyericsson.cs.ma3.script.eval.model.operator.builtin.function;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.operator.node.BaseOperator;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;

/**
 * Finds the length of a string or array.
 *
 */
public class LengthFinder extends BaseOperator {
    /**
     * @param symbol the operator symbol image
     * @param name the operator name
     */
    public LengthFinder(String symbol, String name) {
        super(symbol, name);
        clearCandidates();
        addCandidate(SIG_TEXT, SIG_ANY, IntValue.class);
        addCandidate(SIG_COLLECTION, SIG_ANY, IntValue.class);
    }

    @Override
    public Variant getContent() throws EvalException {
        prepareArguments();
        // returnType is set outside this class; when it names ValueArray, the operand value is
        // cast and its size is returned.
        if (returnType.equals(ValueArray.class)) {
            ValueArray arr = (ValueArray) currentSlot.getValue();
            return new Variant(new IntValue(arr.size()));
        }
        // String.length counts UTF-16 units, so "abc" gives 3, and a character outside the Basic
        // Multilingual Plane counts as 2.
        String s = currentSlot.asText();
        return new Variant(new IntValue(s.length()));
    }
}
