package com.sonyericsson.cs.ma3.serviceclient.module.ui;

import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;

/**
 * Told when the device management finds a device or loses it.
 */
public interface LegacyDeviceNotificationListener {

    void deviceAdded(ComponentHandle device);

    void deviceRemoved(ComponentHandle device);
}
