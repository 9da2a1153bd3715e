package com.sonyericsson.cs.generic.nls;

/**
 * Marker for the obfuscator: a message class whose field names are bundle keys (see
 * {@link MessageLoader}); its fields keep their names.
 */
public @interface Messages {
}
