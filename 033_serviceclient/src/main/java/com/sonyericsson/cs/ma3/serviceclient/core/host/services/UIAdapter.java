package com.sonyericsson.cs.ma3.serviceclient.core.host.services;

import com.sonyericsson.cs.ma.tess.api.UI;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;

/**
 * The user interface of a service: that of the phone it runs on.
 */
public class UIAdapter implements UI {

    private final BaseDevice device;

    public UIAdapter(final BaseDevice device) {
        this.device = device;
    }

    /** @return the phone the service runs on */
    public BaseDevice getDevice() {
        return device;
    }
}
