package com.sonyericsson.cs.ma3.core.localdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class DataStatisticDbTest {

    // The insert statement lists the columns after the generated key, each followed by the separator
    // but the last.
    @Test
    void joinedColumnsKeepTheirFirstLetterAndDropTheTrailingSeparator() throws Exception {
        Method join = DataStatisticDb.class.getDeclaredMethod("joinStringsFrom", String[].class, String.class,
                int.class);
        join.setAccessible(true);

        assertEquals("IMEI,MODEL", join.invoke(null, new String[] { "ID", "IMEI", "MODEL" }, ",", 1));
    }
}
