package com.sonyericsson.cs.generic.n;

/**
 * Marker for the obfuscator: the marked element is kept as it is.
 */
public @interface a {
}
