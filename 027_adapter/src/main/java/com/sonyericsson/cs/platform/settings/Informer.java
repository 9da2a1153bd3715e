package com.sonyericsson.cs.platform.settings;

/**
 * Told what a configuration step did, for the log.
 */
public interface Informer {

    void inform(String message);
}
