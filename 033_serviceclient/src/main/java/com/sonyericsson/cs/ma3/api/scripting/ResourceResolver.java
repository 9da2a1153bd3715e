package com.sonyericsson.cs.ma3.api.scripting;

/**
 * Supplies the bytes of named resources to a running script.
 */
public interface ResourceResolver {

    boolean isReady();

    byte[] getBytes(String name);

    byte[] getDefaultBytes();
}
