package com.sonyericsson.cs.ma3.common.updateoption;

/**
 * What a script offered to a device means for it.
 */
public enum UpdateOption {

    /** The script does not fit the device's software. */
    NOT_AVAILABLE,

    /** The script brings newer software than the device has. */
    AVAILABLE,

    /** The script brings the software the device already has. */
    REINSTALL
}
