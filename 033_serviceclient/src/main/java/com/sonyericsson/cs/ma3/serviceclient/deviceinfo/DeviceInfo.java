package com.sonyericsson.cs.ma3.serviceclient.deviceinfo;

import java.util.Map;

/**
 * What is known of a phone, as named properties.
 */
public interface DeviceInfo {

    /**
     * @param name the name of the property
     * @return the property: its name and its value
     */
    Map.Entry<String, Object> getProperty(String name);
}
