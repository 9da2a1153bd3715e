package com.sonyericsson.cs.generic.text;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringToolsTest {

    @Test
    void splitKeepsEmptyFieldsAndTakesTheSeparatorLiterally() {
        assertArrayEquals(new String[] { "a", "", "b", "" }, StringTools.split("a||b|", "|"));
        assertArrayEquals(new String[] { "x", "y.z" }, Converters.split("x::y.z", "::"));
        assertArrayEquals(new String[] { "abc" }, StringUtil.split("abc", ""));
    }

    @Test
    void deviceTextIsCutAtItsTerminatorAndCleaned() {
        byte[] field = { 'A', 'B', '1', 0, 0, 0 };
        assertEquals("AB1", StringConverter.fromBytes(field, Encodings.DEFAULT, true));
        assertEquals("AB1\0\0\0", StringConverter.fromBytes(field, Encodings.DEFAULT, false));
        assertArrayEquals(new byte[] { 'h', 'i', 0 }, StringConverter.toBytes("hi", -1, Encodings.DEFAULT, true));
        assertEquals("SN 1234", StringCleaner.clean(" SN 1234\r\n\0\0"));
    }
}
