package com.sonyericsson.cs.ma3.engine.command;

import com.sonyericsson.cs.ma3.api.scripting.ResourceResolver;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.expression.Scope;
import com.sonyericsson.cs.ma3.model.type.TypeLookupException;

/**
 * The variable scope a script runs in: a scope below the script registry's environment, with the
 * resolver that supplies the data files of the script's rows.
 */
public class Interpreter extends Scope {

    private final ResourceResolver resolver;

    public Interpreter() {
        this(null, null);
    }

    public Interpreter(Scope environment, ResourceResolver resolver) {
        super(environment);
        this.resolver = resolver;
    }

    /**
     * @param name a variable's name
     * @return the variable's value, built as its declared type (here or in the enclosing levels)
     * @throws TypeLookupException if no level declares a variable of that name
     */
    public ValueNode find(String name) throws TypeLookupException {
        ValueNode value = parseLiteral(name);
        if (value == null) {
            throw new TypeLookupException(name);
        }
        return value;
    }
}
