/*
 * Tests that SECSUnitData compares, equals and hashes by name and data length, ignoring the data
 * bytes.
 */
package com.sonyericsson.cs.ma3.secs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class SECSUnitDataTest {

    @Test
    void unitsOfOtherNamesDifferThoughOfOneSize() {
        SECSUnitData a = new SECSUnitData("A", new byte[] { 1, 2 });
        SECSUnitData b = new SECSUnitData("B", new byte[] { 1, 2 });

        // Both units hold two bytes but differ in name, so compareTo is nonzero and equals is
        // false.
        assertNotEquals(0, a.compareTo(b));
        assertNotEquals(a, b);
    }

    @Test
    void unitsOfOneNameAndSizeAreEqualWithEqualHashes() {
        SECSUnitData a = new SECSUnitData("A", new byte[] { 1, 2 });
        SECSUnitData b = new SECSUnitData("A", new byte[] { 3, 4 });

        // The same name and length with different bytes give compareTo 0, equality and equal
        // hashes.
        assertEquals(0, a.compareTo(b));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
    }
}
