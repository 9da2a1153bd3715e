package com.sonyericsson.cs.ma3.expression;

import com.sonyericsson.cs.ma3.a.b.proto.ExpressionParser;
import com.sonyericsson.cs.ma3.a.b.proto.Tokenizer;

import java.util.ArrayList;

/**
 * Public entry to the parameter handling of this package, used to validate script rows. Checks run
 * in final mode: values are type checked and only the given scope is searched.
 */
public final class EvalHelper {

    private EvalHelper() {
    }

    /**
     * Checks that the (optionally indexed) variable reference can be read.
     */
    public static Result evaluate(Scope scope, String expr) {
        return ParameterResolver.requireReadable(scope, expr, true);
    }

    /**
     * Checks that the expression evaluates to one of the named types.
     */
    public static Result evaluateWithArgs(Scope scope, String expr, String[] typeNames) {
        return ParameterResolver.resolveTypedArguments(scope, expr, typeNames, true);
    }

    /**
     * Checks the assignment of the value expression to the target variable.
     */
    public static Result evaluateWithValue(Scope scope, String target, String value) {
        return ParameterResolver.assignValue(scope, scope, target, value, true);
    }

    /**
     * Evaluates the expression; mode 0 evaluates it fully, any other mode only checks its type.
     */
    public static Result evaluateWithMode(Scope scope, String expr, int mode) {
        return ParameterResolver.resolveTypedArguments(scope, expr, null, mode != 0);
    }

    /**
     * Declares a variable and checks its initial value.
     *
     * @param type the type expression of the variable
     * @param level 1, 2 or 3 for the scope, its parent or its grandparent
     * @param checked passed on to the specification
     * @param value the initial value expression, or null
     * @param maxLength the maximum length of an array or string value, -1 for none
     */
    public static Result evaluateAt(Scope scope, String name, String type, int level, boolean checked,
            String value, int maxLength) {
        return ParameterResolver.registerMember(scope, scope, name, type, level, checked, value, maxLength, true);
    }

    /**
     * Splits a comma separated list, keeping commas inside brackets and quotes.
     */
    public static String[] splitArgs(String list) {
        return ParameterResolver.splitArguments(list);
    }

    /**
     * @return the text of the evaluated expression, or null if it can not be evaluated.
     */
    public static String evaluateToString(Scope scope, String expr) {
        try {
            Tokenizer tokenizer = new Tokenizer(expr, new ArrayList<Diagnostic>(), scope);
            return new ExpressionParser(tokenizer.getTokens()).evaluateResult().asText();
        } catch (EvalException e) {
            return null;
        }
    }
}
