/*
 * Binds the service's device queries and callback registration to native code through JNI. It
 * holds no Java state, and every method body is supplied natively. OSDeviceServiceImpl builds one
 * only when it is given no layer, and then registers itself through setCallbackInterface so native
 * add and remove events reach it.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface;
import com.sonyericsson.cs.osdeviceservice.api.NativeService;
import com.sonyericsson.cs.osdeviceservice.api.OSDeviceServiceException;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;

@Keep
class NativeLayerImpl implements NativeService {
    NativeLayerImpl() {
    }

    /**
     * Declared native, so its body and the checks behind its declared IllegalArgumentException sit
     * outside Java.
     */
    @Override
    public native DeviceNode getDeviceNode(String instanceId) throws IllegalArgumentException;

    @Override
    public native String[] getDeviceInstanceIdsForConnectedDevices() throws OSDeviceServiceException;

    @Override
    public native void setCallbackInterface(NativeCallbackInterface nativeCallbackInterface);

    @Override
    public native USBLocation getUSBLocationForDevInstId(String instanceId) throws OSDeviceServiceException, IllegalArgumentException;

    @Override
    public native String getDeviceInstanceIdFromIPAddress(String ipAddress) throws OSDeviceServiceException, IllegalArgumentException;
}
