package com.sonyericsson.cs.ma3.parse;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Tagged text. Its tag patterns are hidden (empty), so only text without tags comes through.
 */
class TagTokenizerTest {

    @Test
    void tokenizesTextWithoutTags() throws TokenParseException {
        assertEquals(0, Tokenizer.tokenize("").length);
    }
}
