/*
 * Tests that the loader copies bundle texts into static fields named like the bundle keys. It
 * returns how many fields it set.
 */
package com.sonyericsson.cs.generic.nls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ListResourceBundle;

import org.junit.jupiter.api.Test;

class MessageLoaderTest {

    static class TestMessages {
        public static String Welcome_Title;
        public static String Welcome_Text = "kept";
        public static final String FIXED = "fixed";
        static String hidden;
        public static int count;
    }

    @Test
    void fieldsTakeTheBundleTextOfTheirName() {
        ListResourceBundle bundle = new ListResourceBundle() {
            @Override
            protected Object[][] getContents() {
                return new Object[][] { { "Welcome_Title", "Hello" }, { "FIXED", "changed" },
                        { "hidden", "changed" }, { "Unused_Key", "x" } };
            }
        };
        // Only Welcome_Title is set. Welcome_Text has no key, Unused_Key has no field, and FIXED
        // and hidden are not counted, so the result is 1.
        assertEquals(1, new MessageLoader().load(TestMessages.class, bundle));
        assertEquals("Hello", TestMessages.Welcome_Title);
        assertEquals("kept", TestMessages.Welcome_Text);
        assertEquals("fixed", TestMessages.FIXED);
        // The non-public field with a matching key stays null.
        assertNull(TestMessages.hidden);
    }
}
