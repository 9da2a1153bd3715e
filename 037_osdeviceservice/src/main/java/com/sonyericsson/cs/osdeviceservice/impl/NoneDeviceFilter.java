/*
 * A filter that passes every id through the service while never reporting a match.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.osdeviceservice.api.DeviceFilter;

class NoneDeviceFilter implements DeviceFilter {
    final OSDeviceServiceImpl service;

    NoneDeviceFilter(OSDeviceServiceImpl service) {
        this.service = service;
    }

    /**
     * A false result here means callbackDeviceAdded never calls disableRAPI while this filter is
     * installed.
     */
    @Override
    public boolean matches(String instanceId) {
        return false;
    }

    /**
     * Returning true for every id lets all callbacks queue and lets getConnectedDevices list every
     * id.
     */
    @Override
    public boolean excludes(String instanceId) {
        return true;
    }
}
