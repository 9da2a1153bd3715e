package com.sonyericsson.cs.generic.annotation;

/**
 * Marks a class that holds message texts.
 */
public @interface MessageClass {
}
