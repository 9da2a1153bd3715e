package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class WriteFunctionTest {

    @Test
    void aListedWriteStopsAfterItsFirstEntryWithTheModeSet() throws Exception {
        Map<String, Object> bytes = new HashMap<String, Object>();
        bytes.put("a", new byte[1]);
        WriteFunction write = new WriteFunction(DelimitedValidatorTest.runner(bytes)) {
            {
                prefix = ";";
            }
        };
        SleepFunction.mode = 1;
        try {
            assertTrue(write.parse("a 1;b 2"));
            assertArrayEquals(new byte[] { 1 }, (byte[]) bytes.get("a"));
        } finally {
            SleepFunction.mode = 0;
        }
    }
}
