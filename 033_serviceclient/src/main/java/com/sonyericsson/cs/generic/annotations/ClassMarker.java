package com.sonyericsson.cs.generic.annotations;

/**
 * Marker for the obfuscator: the marked element is kept as it is.
 */
public @interface ClassMarker {
}
