package com.sonyericsson.cs.ma3.core.update;

/**
 * What an update service does to a phone.
 */
public enum UpdateType {
    /** Installs newer software. */
    UPDATE,
    /** Installs the same software again, refreshing the phone's content. */
    UPDATE_CONTENT_REFRESH;
}
