package com.sonyericsson.cs.ma3.a.b.proto;

/**
 * Marks a holder of the operator entries whose overloads the expression nodes resolve.
 */
public interface OverloadResolver {
}
