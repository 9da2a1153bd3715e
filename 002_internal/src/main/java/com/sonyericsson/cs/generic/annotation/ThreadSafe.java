package com.sonyericsson.cs.generic.annotation;

/**
 * Marks a class whose instances may be used from several threads at once.
 */
public @interface ThreadSafe {
}
