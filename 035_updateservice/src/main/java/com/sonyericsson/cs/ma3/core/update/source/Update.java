package com.sonyericsson.cs.ma3.core.update.source;

/**
 * An update a source found for the application.
 */
public interface Update {
}
