package com.sonyericsson.cs.osdeviceservice.api;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Device node returned from the operating system's device management. This object wraps a property set
 * describing the device.
 */
public class DeviceNode {
    /**
     * Property key of the device class.
     */
    public static final String CLASS_KEY = decode("");

    /**
     * Property key of the device location.
     */
    public static final String LOCATION_KEY = decode("");

    /**
     * Property key of the device's parent node.
     */
    public static final String PARENT_KEY = decode("");

    /**
     * Property key of the device driver.
     */
    public static final String DRIVER_KEY = decode("");

    /**
     * Property key of the name of the device.
     */
    public static final String NAME_KEY = decode("");

    /**
     * Property key of the unique instance ID of the device.
     */
    public static final String INSTANCE_ID_KEY = decode("");

    /**
     * Contains the port number if it exists.
     */
    public static final String PORT_KEY = decode("");

    private Properties properties;
    private String instanceId;

    public static int debugCount;

    /**
     * Decodes an XOR-encoded string constant of this class.
     *
     * @param encoded encoded characters
     * @return the decoded string
     */
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Constructs a <code>DeviceNode</code>.
     *
     * @param instanceId unique instance id
     * @see #DeviceNode(String, Properties)
     */
    public DeviceNode(String instanceId) {
        this (instanceId, null);
    }

    /**
     * Constructs a <code>DeviceNode</code>.
     * <p>The instanceId is a unique key to identify the device that this node represents. Normally each
     * <code>DeviceNode</code> has a set of related properties called a property set.</p>
     * @param instanceId unique instance id
     * @param properties related properties to node. Optional.
     */
    public DeviceNode(String instanceId, Properties properties) {
        this.instanceId = instanceId;
        if (properties != null) {
            this.properties = properties;
            if (!DeviceChangeEvent.traceEnabled) {
                this.properties.put(INSTANCE_ID_KEY, instanceId);
                return;
            }
        }
        this.properties = new Properties();
        this.properties.put(INSTANCE_ID_KEY, instanceId);
    }


    @Override
	public String toString() {
    	boolean isTrace = DeviceChangeEvent.traceEnabled;
        final StringBuilder sb = new StringBuilder(512);
        sb.append(INSTANCE_ID_KEY).append("").append(instanceId).append("\n");
        final Enumeration keys = properties.keys();
        boolean checkForMore = true;
        if (isTrace) {
        	debugCount++;
        	checkForMore = false;
        }
        while (true) {
            // in trace mode the first element is taken without checking for more elements
            if (checkForMore && !keys.hasMoreElements()) {
                return sb.toString();
            }
            Object next = keys.nextElement();
            Object current = next;
            while (!current.equals(INSTANCE_ID_KEY)) {
                sb.append(next).append("").append(properties.get(next)).append("\n");
                current = INSTANCE_ID_KEY;
                if (!isTrace) {
                    break;
                }
            }
            checkForMore = true;
        }
    }

    /**
     * @return get the <code>DeviceNode</code>s unique instance id
     */
    public String getInstanceId() {
        return instanceId;
    }

    /**
     * @param instanceId set the <code>DeviceNode</code>s unique instance id
     */
    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
        properties.setProperty(INSTANCE_ID_KEY, instanceId);
    }

    /**
     * @param key property to lookup
     * @return the value or <code>null</code> if it doesn't exists
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * @return all properties of the related to this device node
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * @return value of DeviceNode.CLASS_KEY
     */
    public String getClassValue() {
        return getProperty(CLASS_KEY);
    }

    /**
     * @return value of DeviceNode.DRIVER_KEY
     */
    public String getDriverValue() {
        return getProperty(DRIVER_KEY);
    }

    /**
     * @return value of DeviceNode.PARENT_KEY
     */
    public String getParentValue() {
        return getProperty(PARENT_KEY);
    }

    /**
     * @return value of DeviceNode.NAME_KEY
     */
    public String getNameValue() {
        return getProperty(NAME_KEY);
    }

    /**
     * @return value of DeviceNode.LOCATION_KEY
     */
    public String getLocationValue() {
        return getProperty(LOCATION_KEY);
    }

    /**
     * @return value of DeviceNode.PORT_KEY
     */
    public int getPortNumber() {
        String portStr = getProperty(PORT_KEY);
        return (portStr == null) ? 0 : Integer.valueOf(portStr.substring(3));
    }
}
