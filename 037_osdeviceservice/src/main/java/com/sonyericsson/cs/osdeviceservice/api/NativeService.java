package com.sonyericsson.cs.osdeviceservice.api;

/**
 * Native access to the operating system's device manager configuration.
 */
public interface NativeService {

  /**
    * Get the device instance ids of all connected devices.
    * 
    * @throws OSDeviceServiceException if something went wrong
    * @return list of instanceIds
    */
    String[] getDeviceInstanceIdsForConnectedDevices() throws OSDeviceServiceException;

    /**
     * Collect the device tree related to <code>instanceId</code>
     * @param instanceId the instanceid of the processed device
     * @return node of the collected tree
     * @throws IllegalArgumentException if a parameter is invalid
     */
    DeviceNode getDeviceNode(String instanceId) throws IllegalArgumentException;

    /**
     * Sets the callback interface used to inform about changes in device management
     * @param nci callback interface
     * @throws IllegalArgumentException if a parameter is invalid
     */
    void setCallbackInterface(NativeCallbackInterface nci) throws IllegalArgumentException;

    /**
     * Find the USB device location of a USB device based on its device instance ID.
     * 
     * @param instanceId the instanceId of the processed device
     * @return an <code>USBLocation</code>
     * @throws OSDeviceServiceException if something went wrong
     * @throws IllegalArgumentException if a parameter is invalid
     */
    USBLocation getUSBLocationForDevInstId(String instanceId) throws OSDeviceServiceException,
                IllegalArgumentException;

    /**
     * Find out the device instance ID of the USB device with the provided IP address.
     * 
     * @param ipAddress IP address of USB device to check
     * @return Device instance ID of USB device with matching IP
     * @throws OSDeviceServiceException if something went wrong
     * @throws IllegalArgumentException if a parameter is invalid
     */
    String getDeviceInstanceIdFromIPAddress(String ipAddress) throws OSDeviceServiceException,
                IllegalArgumentException;
}
