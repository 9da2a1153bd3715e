/*
 * Logs each data event on a channel at debug level, through the connector device's logger, as its
 * direction and byte count but not the bytes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.core.device.io.ChannelDataEvent;
import com.sonyericsson.cs.ma3.core.device.io.ChannelDataListener;

/**
 * Traces the data a service device's stream carries.
 */
class ChannelListener implements ChannelDataListener {

    @Override
    public void handleDataEvent(ChannelDataEvent event) {
        ConnectorDevice.getLogger().debug(event.getDirection() + " " + event.getData().length);
    }
}
