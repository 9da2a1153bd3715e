package com.sonyericsson.cs.ma3.a.b.proto;

/**
 * Marks a holder of token entries that the tokenizer reads.
 */
public interface Registrable {
}
