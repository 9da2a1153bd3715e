package com.sonyericsson.cs.osdeviceservice.api;

/**
 * Event class for device add and remove events.
 */
public class DeviceChangeEvent {
    private DeviceEventType source;
    private DeviceNode device;
    private String instanceId;
    public static boolean traceEnabled;


    /**
     * Constructs an {@code DeviceChangeEvent} object.
     *
     * @param source the object on which the event initially occurred
     */
    public DeviceChangeEvent(DeviceEventType source) {
        this.source = source;
    }


    /**
     * Constructs an {@code DeviceChangeEvent} object.
     *
     * @param source the object on which the event initially occurred
     * @param device the device associated with the change
     */
    public DeviceChangeEvent(DeviceEventType source, DeviceNode device) {
        this.source = source;
        this.device = device;
    }

    /**
     * @return the object on which the event initially occurred
     */
    public DeviceEventType getSource() {
        return source;
    }

    /**
     * @return returns the device associated with the change or <code>null</code>
     * if none was given
     */
    public DeviceNode getDevice() {
        return device;
    }

    /**
     * @return instance id of the device
     */
    public String getInstanceId() {
        return instanceId;
    }

    /**
     * @param instanceId unique instance id of the device
     */
    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((instanceId == null) ? 0 : instanceId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DeviceChangeEvent other = (DeviceChangeEvent)obj;
        if (instanceId == null) {
            if (other.instanceId != null) {
                return false;
            }
        } else if (!instanceId.equals(other.instanceId)) {
            return false;
        }
        return true;
    }

}
