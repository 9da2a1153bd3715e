/*
 * Tests creating a two-parameter script row and the ArgumentValidator checks for allowed, integer
 * and non-empty values, each of which signals failure with a ParamException.
 */
package com.sonyericsson.cs.ma3.data.rows;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.expression.Scope;

import org.junit.jupiter.api.Test;

/**
 * Script row parameters. Parameter keys and separators are hidden (empty), so both keys of a
 * two-parameter row are the same key and ParamSet.parse can not split a row.
 */
class ParamRowTest {

    /**
     * Three nested scopes are built, and the outermost has no parent.
     */
    private final Scope scope = new Scope(new Scope(new Scope(null)));

    @Test
    void createsRowAndRejectsAnEmptyParameter() throws ParamException {
        // The row is created and keeps "WRITE" as its second parameter.
        TwoParamRow row = TwoParamRow.createRow("FILE", "WRITE", scope);
        assertEquals("WRITE", row.getSecondParam());
        // An empty second parameter makes createRow throw instead of building a row.
        assertThrows(ParamException.class, () -> TwoParamRow.createRow("FILE", "", scope));
    }

    @Test
    void checksAllowedAndNumericValues() {
        String[] allowed = {"READ", "WRITE"};
        assertDoesNotThrow(() -> ArgumentValidator.checkAllowedValue(allowed, "READ", "mode"));
        assertThrows(ParamException.class, () -> ArgumentValidator.checkAllowedValue(allowed, "ERASE", "mode"));
        // A null list of allowed values accepts any value.
        assertDoesNotThrow(() -> ArgumentValidator.checkAllowedValue(null, "ERASE", "mode"));
        // A leading minus sign is accepted as part of an integer, but the trailing letter in "12k"
        // is rejected.
        assertDoesNotThrow(() -> ArgumentValidator.checkInteger("size", "-12"));
        assertThrows(ParamException.class, () -> ArgumentValidator.checkInteger("size", "12k"));
        // A null value counts as empty.
        assertThrows(ParamException.class, () -> ArgumentValidator.checkNotEmpty("size", null));
    }
}
