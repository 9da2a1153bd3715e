package com.sonyericsson.cs.generic.management;

/**
 * Marks a class that is registered as a JMX management bean.
 */
public @interface ManagedResource {
}
