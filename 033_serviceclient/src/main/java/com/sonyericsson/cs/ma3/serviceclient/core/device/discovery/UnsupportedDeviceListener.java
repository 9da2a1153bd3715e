/*
 * Callback that is told about devices without configuration and asked to approve each configured
 * device before it is created.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.discovery;

import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigEntry;

public interface UnsupportedDeviceListener {
   boolean shallDeviceBeCreated(String deviceName, int typeId, DeviceConfigEntry entry);

   void foundUnsupportedDevice(String deviceName);
}
