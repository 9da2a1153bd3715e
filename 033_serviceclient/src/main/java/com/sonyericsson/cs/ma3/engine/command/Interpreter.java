package com.sonyericsson.cs.ma3.engine.command;

import com.sonyericsson.cs.ma3.api.scripting.ResourceResolver;
import com.sonyericsson.cs.ma3.expression.Scope;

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
}
