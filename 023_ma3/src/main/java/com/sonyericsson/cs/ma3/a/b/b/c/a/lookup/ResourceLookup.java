/*
 * Returns the label of the resource held by the NamedValue in the current slot. It gives the
 * default label when the second argument is empty, or a label resolved for the given language text
 * otherwise. When count is 1, getAlternate adds checks on child 1: a StringValue is validated as a
 * source and rejected with an exception, while other non-empty values only add a diagnostic.
 * instanceCount is shared with ValueLookup, which raises it, and a nonzero value read here makes
 * the language path flip NodeFlags.enabled.
 */
package com.sonyericsson.cs.ma3.a.b.b.c.a.lookup;

import com.sonyericsson.cs.ma3.expression.Diagnostic;
import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.model.resource.NamedResource;
import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.engine.expression.tree.NodeFlags;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.operator.node.BaseOperator;
import com.sonyericsson.cs.ma3.core.expression.value.model.NamedValue;
import com.sonyericsson.cs.ma3.model.node.reference.EmptyMarker;
import com.sonyericsson.cs.ma3.model.node.reference.StringValue;
import com.sonyericsson.cs.ma3.data.rows.ArgumentValidator;
import com.sonyericsson.cs.ma3.data.rows.ParamException;

/**
 * Node class for handling resource lookup
 */
public class ResourceLookup extends BaseOperator {

    /**
     * Index 0 is the diagnostic text for a non-string child, and index 1 is the exception message
     * for a failed source check.
     */
    private static final String[] resourceNames = new String[]{decode(""), decode("")};

    public static int instanceCount = 0;

     /**
     * Default constructor for class
     * @param id the id
     * @param operator the operator have sent
     */
    public ResourceLookup(final String id, final String operator) {
        super(id, operator);
        clearCandidates();
        addCandidate(SIG_AB, SIG_EG, StringValue.class);
    }

    @Override
    public Variant getAlternate() throws EvalException {
        // The parent's result is computed first and returned unchanged; the checks below only
        // throw or record diagnostics.
        Variant superVar = super.getAlternate();
        if (count == 1) {
            ValueNode valueOfChild = this.getChild(1).getAlternate().getValue();
            if (valueOfChild instanceof StringValue) {
                String newValue = this.getChild(1).getContent().asText();
                try {
                    ArgumentValidator.checkSource(newValue);
                } catch (ParamException e) {
                    // The ParamException's own message is dropped, so callers only see the fixed
                    // message and code 1.
                    throw new EvalException(resourceNames[1], 1);
                }
            } else if (!(valueOfChild instanceof EmptyMarker)) {
                String errorMessage = resourceNames[0];
                this.addItem(new Diagnostic(1, 1,
                        errorMessage));
            }
        }
        return superVar;
    }


    @Override
    public Variant getContent() throws EvalException {
        int currInstanceCount = instanceCount;
        prepareArguments();
        // The current slot must hold a NamedValue; otherwise the cast throws ClassCastException
        // rather than EvalException.
        NamedValue svc =
                (NamedValue) this.currentSlot.getValue();
        NamedResource variantResource = svc.getResource();
        if (this.slotTypes[0].equals(EmptyMarker.class)) {
            return new Variant(new StringValue(variantResource.getLabel()));
        } else {
            String language = slots[0].asText();
            String result = "";
            try {
                // Any exception from resolution is rethrown as EvalException with its message and
                // code 1.
                result = variantResource.resolveLabel(language);
            } catch (Exception e) {
                throw new EvalException(e.getMessage(), 1);
            }
            Variant var = new Variant(new StringValue(result));
            // Only the language path toggles the flag; the default-label path returns without
            // using the count snapshot.
            if (currInstanceCount != 0) {
                NodeFlags.enabled = !NodeFlags.enabled;
            }
            return var;
        }
    }

    /**
     * Reveals an obfuscated string constant by xor-ing each character with a rotating mask
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 7;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
