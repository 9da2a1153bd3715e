package com.sonyericsson.cs.ma3.serviceclient.core.unit.handle;

/**
 * The hold the device management keeps on a device unit while it is in use.
 */
public interface UnitHandle {

    /** Lets the unit go. */
    void release();
}
