package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;

/**
 * A port of a service box (type 4) the user can switch on and off: a phone connected to a
 * port switched off gets no service.
 */
public interface MisPortDevice extends ComponentHandle {

    PhysicalLocation getPhysicalLocation();

    void setEnabled(boolean enabled);

    boolean isEnabled();
}
