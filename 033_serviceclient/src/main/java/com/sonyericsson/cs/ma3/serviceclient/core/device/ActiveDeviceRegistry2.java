/*
 * Declares a registry of active devices that can list them (optionally only physical ones), look
 * one up by name, return the current device, find a service device at another device's location,
 * and register new ones.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ServiceDevice;

import java.util.List;

public interface ActiveDeviceRegistry2 {
    List<ActiveDevice> listDevices(boolean physicalOnly);
    
    ActiveDevice getDeviceByName(String name);
    
    ActiveDevice getCurrentDevice();
    ServiceDevice findByLocation(BaseDevice subject);
    
    boolean registerDevice(ActiveDevice guard);
    
}
