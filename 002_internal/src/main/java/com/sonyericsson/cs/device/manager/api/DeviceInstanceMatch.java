package com.sonyericsson.cs.device.manager.api;

/**
 * What a device instance must match: a registry property (0 or 1) and the string it is matched against.
 */
public interface DeviceInstanceMatch {

    /**
     * @return the registry property, 0 or 1
     */
    int getRegistryProperty();

    /**
     * @return the string the property is matched against
     */
    String getMatchString();
}
