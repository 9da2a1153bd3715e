package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A box of type 13 a phone is connected to by a mini-B USB cable, seen by the UI as a removable
 * connector.
 */
public interface UsbMiniBDevice extends ContainerDevice {

    PhysicalLocation getPhysicalLocation();

    /** Starts the box over. */
    void reset();
}
