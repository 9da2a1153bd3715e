package com.sonyericsson.cs.ma3.expression;

import com.sonyericsson.cs.ma3.a.b.proto.TokenFactory;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;

import java.util.HashMap;
import java.util.Map;

/**
 * A level of script variables: each name maps to the {@link ExpressionSpec} that declares it.
 * Scopes are chained (statement, model and global level). A scope is also the
 * {@link TokenFactory} that expression nodes resolve variable references against.
 */
public class Scope implements TokenFactory {

    private final Scope parent;

    private final Map<String, ExpressionSpec> entries = new HashMap<String, ExpressionSpec>();

    public Scope(Scope parent) {
        this.parent = parent;
    }

    public Scope getParent() {
        return parent;
    }

    /**
     * @return the specification declared under the name at this level, or null.
     */
    public ExpressionSpec lookup(String name) {
        return entries.get(name);
    }

    public void store(String name, ExpressionSpec spec) {
        entries.put(name, spec);
    }

    /**
     * @return true if the name was declared at this level and is now removed.
     */
    public boolean remove(String name) {
        return entries.remove(name) != null;
    }

    /**
     * Looks the variable up at this level and then in the enclosing ones.
     *
     * @return the current value of the variable, or null if no level declares it.
     */
    @Override
    public ValueNode parseLiteral(String string) {
        for (Scope scope = this; scope != null; scope = scope.parent) {
            ExpressionSpec spec = scope.lookup(string);
            if (spec != null) {
                return spec.getValue();
            }
        }
        return null;
    }

    /**
     * Resolves a variable whose name is only known when the expression runs.
     *
     * @param clashWithNodeIds true to search the enclosing levels too, false for this level only.
     * @throws EvalException with kind 2 if the variable is not declared.
     */
    @Override
    public ValueNode parseLiteralWith(String string, boolean clashWithNodeIds) throws EvalException {
        ValueNode value = null;
        if (clashWithNodeIds) {
            value = parseLiteral(string);
        } else {
            ExpressionSpec spec = lookup(string);
            if (spec != null) {
                value = spec.getValue();
            }
        }
        if (value == null) {
            throw new EvalException(string, 2);
        }
        return value;
    }

    /**
     * A scope holds declared variables only and has no token stream to read from.
     *
     * @throws EvalException with kind 2, always.
     */
    @Override
    public ValueNode nextToken() throws EvalException {
        throw new EvalException("no token source", 2);
    }

    /**
     * @param f true while expressions are only type checked, false while they are evaluated.
     */
    @Override
    public void setFlag(boolean f) {
        // nothing to do: a scope evaluates the same way in both modes
    }
}
