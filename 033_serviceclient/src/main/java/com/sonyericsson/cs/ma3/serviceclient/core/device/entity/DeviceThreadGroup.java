/*
 * Plain named ThreadGroup; the constructor only passes the name to ThreadGroup.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

class DeviceThreadGroup extends ThreadGroup {

    public DeviceThreadGroup(String name) {
        super(name);
    }

}
