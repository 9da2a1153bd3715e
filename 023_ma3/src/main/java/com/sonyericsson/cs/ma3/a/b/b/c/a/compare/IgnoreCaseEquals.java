package com.sonyericsson.cs.ma3.a.b.b.c.a.compare;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.operator.node.ComparisonOperator;
import com.sonyericsson.cs.ma3.model.node.reference.BooleanValue;

/**
 * Class handling equality checking between objects which is not case-sensitive.
 */
public class IgnoreCaseEquals extends ComparisonOperator {

    /**
     * Default constructor for class
     * @param id the id
     * @param operator the operator have sent
     */
    public IgnoreCaseEquals(final String id, final String operator) {
        super(id, operator);
        clearCandidates();
        addCandidate(SIG_TEXT, SIG_ANY, BooleanValue.class);
        addCandidate(SIG_ANY, SIG_TEXT, BooleanValue.class);
    }


    @Override
    public Variant getContent() throws EvalException {
        prepareArguments();
        String value1 = currentSlot.asText();
        String value2 = slots[0].asText();
        return new Variant(new BooleanValue(value1.equalsIgnoreCase(value2)));
    }
}
