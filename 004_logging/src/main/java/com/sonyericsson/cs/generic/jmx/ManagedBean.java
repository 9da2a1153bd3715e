package com.sonyericsson.cs.generic.jmx;

/**
 * Marks an interface that is registered as a JMX management interface.
 */
public @interface ManagedBean {
}
