package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device of type 2 that a phone connects through, seen by the UI as a removable connector.
 */
public interface MarianneDevice extends ContainerDevice {

    PhysicalLocation getPhysicalLocation();

    /** Starts the device over. */
    void reset();
}
