package com.sonyericsson.cs.generic.annotation;

/**
 * Marker for the obfuscator: the marked element is kept as it is.
 */
public @interface PublicApi {
}
