/*
 * Holds one parameter under the key constant and validates it. create stores the value and scope,
 * then store passes the stored value to ArgumentValidator.checkNotEmpty. For text input, parse in
 * ParamSet calls checkKey, applyEntry and store, and applyEntry asks
 * ArgumentValidator.checkMethodLookup to resolve the value in the scope.
 */
package com.sonyericsson.cs.ma3.data.rows;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.errors.PropertyException;
import com.sonyericsson.cs.ma3.expression.Scope;

public class KeyParams extends ParamSet
{
    public static final String key;
    
    static {
        key = "";
    }
    
    public KeyParams() {
    }
    
    /**
     * Used only by create; putValue skips a null value, so store then reads null for the key.
     */
    private KeyParams(final String value, final Scope context) {
        this.putValue(KeyParams.key, value);
        this.context = context;
    }
    
    public KeyParams(final DataScriptRowParamValue[] initialValues) {
        super(initialValues);
    }
    
    /**
     * store runs before the instance is returned, so a failing check throws ParamException and the
     * caller never gets an unvalidated object.
     */
    public static KeyParams create(final String method, final Scope context) throws ParamException {
        final KeyParams params;
        params = new KeyParams(method, context);
        params.store();
        return params;
    }
    
    @Override
    protected void checkKey(final String key) throws ParamException {
        if (!key.equals(KeyParams.key)) {
            throw new ParamException(new StringBuilder("").append(key).append("").append("").append(KeyParams.key).append("").toString());
        }
    }
    
    public String getKeyValue() {
        return this.getValue(KeyParams.key);
    }
    
    @Override
    protected void store() throws ParamException {
        final String method;
        method = this.get(KeyParams.key);
        ArgumentValidator.checkNotEmpty(KeyParams.key, method);
    }
    
    @Override
    public String[] keysFor(final String key) {
        return null;
    }
    
    @Override
    protected void applyEntry(final String key, final String value) throws ParamException, PropertyException {
        if (key.equals(KeyParams.key)) {
            ArgumentValidator.checkMethodLookup(this.context, key, value, new String[] { "" });
        }
    }
}
