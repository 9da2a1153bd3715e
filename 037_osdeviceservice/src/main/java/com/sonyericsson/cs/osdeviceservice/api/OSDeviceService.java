package com.sonyericsson.cs.osdeviceservice.api;

import java.util.List;

/**
 * The service to collect and query the operating systems device manager configuration.
 */
public interface OSDeviceService {

    /**
     * Add a listener for added or removed devices.
     * 
     * @param handler the event handler
     */
    void addDeviceChangeEventListener(DeviceChangeListener handler);

    /**
     * Remove a listener for added or removed devices.
     * 
     * @param handler the event handler
     */
    void removeDeviceChangeEventListener(DeviceChangeListener handler);

    /**
     * Set filter to be used when collecting devices.
     * 
     * @param filter pattern to match
     */
    void setDeviceInstanceFilter(DeviceFilter filter);

    /**
     * Returns all connected devices.
     * 
     * @return a list of device nodes for all connected devices
     * @throws OSDeviceServiceException if something went wrong
     */
    List<DeviceNode> getConnectedDevices() throws OSDeviceServiceException;

    /**
     * Find the USB device location of a USB device based on its device instance ID.
     * 
     * @param instanceId the instanceId of the processed device
     * @return an <code>USBLocation</code>
     * @throws OSDeviceServiceException if something went wrong
     * @throws IllegalArgumentException if a parameter is invalid
     */
    USBLocation getUSBLocation(String instanceId) throws IllegalArgumentException, OSDeviceServiceException;

    /**
     * Find out the device instance ID of the USB device with the provided IP address.
     * 
     * @param ipAddress IP address of USB device to check
     * @return Device instance ID of USB device with matching IP
     * @throws OSDeviceServiceException if something went wrong
     * @throws IllegalArgumentException if a parameter is invalid
     */
    String getDeviceInstanceIdFromIPAddress(String ipAddress) throws IllegalArgumentException,
                OSDeviceServiceException;

    /**
     * Simulate adding a device.
     * 
     * @param instanceId the instanceId of the processed device
     */
    void forceDeviceAdded(String instanceId);

    /**
     * Simulate removing a device.
     * 
     * @param instanceId the instanceId of the processed device
     */
    void forceDeviceRemoved(String instanceId);
}
