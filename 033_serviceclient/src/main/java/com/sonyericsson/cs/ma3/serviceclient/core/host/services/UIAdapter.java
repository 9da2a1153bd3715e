package com.sonyericsson.cs.ma3.serviceclient.core.host.services;

import com.sonyericsson.cs.ma.tess.api.UI;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;

/**
 * The user interface of a service: that of the phone it runs on.
 */
public class UIAdapter implements UI {

    public UIAdapter(final BaseDevice device) {
    }
}
