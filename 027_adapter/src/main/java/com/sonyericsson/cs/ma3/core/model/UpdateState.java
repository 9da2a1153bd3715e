package com.sonyericsson.cs.ma3.core.model;

/**
 * Whether a phone's software can be updated.
 */
public enum UpdateState {
    /** A newer version is available. */
    UPDATE_AVAILABLE,
    /** The phone has the latest version; it can be reinstalled. */
    PRODUCT_UP_TO_DATE,
    /** Not known. */
    UNKOWN;
}
