package com.sonyericsson.cs.ma3.a.b.b.c.a.lookup;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.model.resource.NamedResource;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.engine.expression.tree.NodeFlags;
import com.sonyericsson.cs.ma3.engine.expression.tree.node.FunctionNode;
import com.sonyericsson.cs.ma3.engine.expression.tree.reference.ResourceReference;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;

/**
 * This class looks up the rank of a referenced resource
 */
public class ValueLookup extends FunctionNode {

    /**
     * Default constructor for class
     * @param id the id
     * @param operator the operator have sent
     */
    public ValueLookup(final String id, final String operator) {
        super(id, operator);
        resetSignatures();
        addOperandSignature(referenceOperand, noOperand, IntValue.class);
    }


    @Override
    public Variant getContent() throws EvalException {
        int currInstanceCount = ResourceLookup.instanceCount;
        evaluateOperands();
        ResourceReference svc =
                (ResourceReference) this.leftOperand.getLabel();
        NamedResource variantResource = svc.getResource();
        Variant var = new Variant(new IntValue(variantResource.getRank()));
        if (NodeFlags.enabled) {
            ResourceLookup.instanceCount = currInstanceCount + 1;
        }
        return var;
    }
}
