package com.sonyericsson.cs.ma.ids;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ItemIdTest {

    @Test
    void fourteenCharactersGetTheCheckDigitAppended() {
        ItemId id = new ItemId("49015420323751");
        assertEquals("490154203237518", id.getCode());
        assertEquals("49015420", id.getPrefix().getName());
        assertEquals("323751", id.getSuffix());
        assertEquals("49015420323751", id.getMainPart());
    }

    @Test
    void fifteenCharactersAreKeptAndOtherLengthsRejected() {
        assertEquals("490154203237510", new ItemId("490154203237510").getCode());
        assertThrows(IllegalArgumentException.class, () -> new ItemId("4901542032375"));
        assertThrows(IllegalArgumentException.class, () -> new ItemId(null));
    }
}
