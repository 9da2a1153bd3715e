/*
 * Declares how to prepare a device for restart, wait up to a timeout for it, abort the restart, or
 * drop it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;

public interface DeviceRestarter {
    public void prepareForRestart(ActiveDevice device);

    public void removeRestartingDevice(ActiveDevice device);

    public boolean waitForRestart(ActiveDevice device, long timeout);

    public void abortRestart(ActiveDevice device);
}
