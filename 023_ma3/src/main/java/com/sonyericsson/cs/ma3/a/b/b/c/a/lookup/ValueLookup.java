/*
 * Returns the rank of the resource held by the NamedValue in the current slot as an IntValue.
 * While NodeFlags.enabled is set, each evaluation also raises ResourceLookup.instanceCount, which,
 * once nonzero, makes the language path of ResourceLookup flip that flag.
 */
package com.sonyericsson.cs.ma3.a.b.b.c.a.lookup;

import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.model.resource.NamedResource;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.engine.expression.tree.NodeFlags;
import com.sonyericsson.cs.ma3.operator.node.BaseOperator;
import com.sonyericsson.cs.ma3.core.expression.value.model.NamedValue;
import com.sonyericsson.cs.ma3.model.node.reference.IntValue;

/**
 * This class looks up the rank of a referenced resource
 */
public class ValueLookup extends BaseOperator {

    /**
     * Default constructor for class
     * @param id the id
     * @param operator the operator have sent
     */
    public ValueLookup(final String id, final String operator) {
        super(id, operator);
        clearCandidates();
        addCandidate(SIG_AB, SIG_E, IntValue.class);
    }


    @Override
    public Variant getContent() throws EvalException {
        // The count is read before prepareArguments and written back as that value plus one, so
        // any change made to it during argument preparation is overwritten. For example, 0 on
        // entry stores 1.
        int currInstanceCount = ResourceLookup.instanceCount;
        prepareArguments();
        NamedValue svc =
                (NamedValue) this.currentSlot.getValue();
        NamedResource variantResource = svc.getResource();
        Variant var = new Variant(new IntValue(variantResource.getRank()));
        if (NodeFlags.enabled) {
            ResourceLookup.instanceCount = currInstanceCount + 1;
        }
        return var;
    }
}
