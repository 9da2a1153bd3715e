package com.sonyericsson.cs.ma3.core.startup;

/**
 * The environment the application runs in.
 */
public interface ApplicationEnvironment {
}
