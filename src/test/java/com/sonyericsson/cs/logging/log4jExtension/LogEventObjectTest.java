package com.sonyericsson.cs.logging.log4jExtension;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class LogEventObjectTest {
    @SuppressWarnings("deprecation")
    @Test
    void extractedValuesConstructorTakesNoArgumentsOrANullArgument() {
        LogEventObject none = new LogEventObject(0L, null, "class", "thread", 1L, 0, 0L, new HashMap<>());
        LogEventObject withNull = new LogEventObject(0L, new Object[] { "a", null, 2 }, "class", "thread", 1L, 0, 0L,
                new HashMap<>());

        assertArrayEquals(new Object[0], none.getArgs());
        assertArrayEquals(new Object[] { "a", "null", "2" }, withNull.getArgs());
    }
}
