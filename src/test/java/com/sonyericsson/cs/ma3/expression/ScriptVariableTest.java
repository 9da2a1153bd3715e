/*
 * Exercises script variables through EvalHelper and ParameterResolver over three nested scopes.
 * Each failing case reports status code 2, and no variable ends up in any scope.
 */
package com.sonyericsson.cs.ma3.expression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Script variables in their scopes. The name and type patterns of a variable specification are
 * hidden (empty), so no name can be declared in this build; what remains are the lookups.
 */
class ScriptVariableTest {

    /**
     * Each scope takes the one before it as parent. The tests work on local, the innermost.
     */
    private final Scope global = new Scope(null);
    private final Scope model = new Scope(global);
    private final Scope local = new Scope(model);

    @Test
    void declarationIsRefusedWithTheHiddenNamePattern() {
        // Declaring "speed" of type U8 with value "3" fails with code 2, and afterwards
        // local.lookup still finds nothing.
        Result result = EvalHelper.evaluateAt(local, "speed", "U8", 1, false, "3", -1);
        assertTrue(result.hasFailure());
        assertEquals(2, result.getStatuses()[0].getCode());
        assertNull(local.lookup("speed"));
        // The ExpressionSpec constructor fails as well, and its exception turns into a status with
        // the same code.
        EvalException e = assertThrows(EvalException.class, () -> new ExpressionSpec("speed", "U8", false));
        assertEquals(2, e.toStatus().getCode());
    }

    @Test
    void readingAnUndeclaredVariableIsReported() {
        // Evaluating the undeclared name reports severity 1 with code 2.
        Diagnostic[] checked = EvalHelper.evaluate(local, "speed").getStatuses();
        assertEquals(1, checked[0].getSeverity());
        assertEquals(2, checked[0].getCode());

        // requireReadable with a false flag reports the same code as a failure.
        Result searched = ParameterResolver.requireReadable(local, "speed", false);
        assertTrue(searched.hasFailure());
        assertEquals(2, searched.getStatuses()[0].getCode());
    }

    @Test
    void removingAnUndeclaredVariableIsReported() {
        // With a true flag, validateMember reports severity 1. With a false flag, it gives a
        // failure, and hasEntry confirms that nothing was created.
        Diagnostic[] own = ParameterResolver.validateMember(local, "speed", true).getStatuses();
        assertEquals(1, own[0].getSeverity());
        Result withParent = ParameterResolver.validateMember(local, "speed", false);
        assertTrue(withParent.hasFailure());
        assertFalse(ParameterResolver.hasEntry(local, "speed"));
    }
}
