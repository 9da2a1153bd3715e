package com.sonyericsson.cs.ma.protocol.codec.values;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class BaudRateValueTest {

    @Test
    void aRateOutsideTheTableFallsBackToTheFirstCodeWithTheFlagSet() {
        RawBytesValue.verbose2 = true;
        try {
            assertArrayEquals(new byte[] {0}, new BaudRateValue(12345).getData());
            assertArrayEquals(new byte[] {4}, new BaudRateValue(115200).getData());
        } finally {
            RawBytesValue.verbose2 = false;
        }
    }
}
