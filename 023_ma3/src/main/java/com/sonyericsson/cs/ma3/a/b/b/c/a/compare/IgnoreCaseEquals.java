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
        resetSignatures();
        addOperandSignature(textOperand, anyOperand, BooleanValue.class);
        addOperandSignature(anyOperand, textOperand, BooleanValue.class);
    }


    @Override
    public Variant getContent() throws EvalException {
        evaluateOperands();
        String value1 = leftOperand.asText();
        String value2 = rightOperands[0].asText();
        return new Variant(new BooleanValue(value1.equalsIgnoreCase(value2)));
    }
}
