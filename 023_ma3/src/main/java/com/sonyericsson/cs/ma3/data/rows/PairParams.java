/*
 * Holds a type, name and value triple and validates it. The type must be one of the two kind
 * constants returned by keysFor, and store requires only the type entry; a missing name or value
 * reads as ParamSet.defaultValue. applyEntry checks the type against keysFor, and it resolves the
 * value in the scope only when the stored type equals kindTwo.
 */
package com.sonyericsson.cs.ma3.data.rows;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.errors.PropertyException;
import com.sonyericsson.cs.ma3.expression.Scope;

public class PairParams extends ParamSet
{
    public static final String typeKey;
    public static final String nameKey;
    public static final String valueKey;
    public static final String kindOne;
    public static final String kindTwo;
    
    static {
        nameKey = "";
        valueKey = "";
        kindTwo = "";
        typeKey = "";
        kindOne = "";
    }
    
    public PairParams() {
    }
    
    /**
     * Each putValue skips null, so a null argument leaves its key unset rather than failing here.
     */
    private PairParams(final String type, final String name, final String value, final Scope context) {
        this.putValue(PairParams.typeKey, type);
        this.putValue(PairParams.nameKey, name);
        this.putValue(PairParams.valueKey, value);
        this.context = context;
    }
    
    public PairParams(final DataScriptRowParamValue[] initialValues) {
        super(initialValues);
    }
    
    public static PairParams create(final String type, final String name, final String value, final Scope context) throws ParamException {
        final PairParams params;
        params = new PairParams(type, name, value, context);
        params.store();
        return params;
    }
    
    @Override
    protected void checkKey(final String key) throws ParamException {
        if (!key.equals(PairParams.typeKey) && !key.equals(PairParams.nameKey) && !key.equals(PairParams.valueKey)) {
            throw new ParamException(new StringBuilder("").append(key).append("").append("").append(PairParams.typeKey).append("").append(PairParams.nameKey).append("").append(PairParams.valueKey).append("").toString());
        }
    }
    
    @Override
    protected void store() throws ParamException {
        final String type;
        type = this.get(PairParams.typeKey);
        ArgumentValidator.checkNotEmpty(PairParams.typeKey, type);
    }
    
    @Override
    public String[] keysFor(final String key) {
        // Only the type key has a fixed set of allowed values, and applyEntry passes this array to
        // checkAllowedValue; null for any other key means there is no list.
        if (key.equals(PairParams.typeKey)) {
            return new String[] { PairParams.kindOne, PairParams.kindTwo };
        }
        return null;
    }
    
    public String getName() {
        return this.getValue(PairParams.nameKey);
    }
    
    public String getValue() {
        return this.getValue(PairParams.valueKey);
    }
    
    public boolean isKindOne() {
        return this.getValue(PairParams.typeKey).equals(PairParams.kindOne);
    }
    
    public boolean isKindTwo() {
        return this.getValue(PairParams.typeKey).equals(PairParams.kindTwo);
    }
    
    @Override
    protected void applyEntry(final String key, final String value) throws ParamException, PropertyException {
        if (key.equals(PairParams.typeKey)) {
            ArgumentValidator.checkAllowedValue(this.keysFor(key), value, key);
            // With debugFlag cleared, handling of the type entry ends here; with it set, the
            // method goes on to the value check below.
            if (!ParamSet.debugFlag) {
                return;
            }
        }
        // isKindTwo reads the type already held in values, so this check depends on the type entry
        // having been stored before the call.
        if (key.equals(PairParams.valueKey) && this.isKindTwo()) {
            ArgumentValidator.checkMethodLookup(this.context, key, value, new String[] { "" });
        }
    }
}
