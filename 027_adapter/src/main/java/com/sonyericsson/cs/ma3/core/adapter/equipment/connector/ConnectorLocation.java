package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.common.port.PortType;
import com.sonyericsson.cs.ma3.core.adapter.equipment.support.EquipmentEntry;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorPoint;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitKey;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;

/**
 * <p>
 * A location to be used in {@link ConnectorPoint}s.
 * </p>
 * <p>
 * Once created you must never change this!
 * </p>
 */
public class ConnectorLocation implements ConnectorPoint {

    private static final String TEXT = decode("");

    private PortType type;
    private EquipmentEntry binding;
    private final String locationString;

    /**
     * Create a new Location object.
     *
     * @param type the type
     * @param location the location
     */
    public ConnectorLocation(final PortType type, final PhysicalLocation location) {
        this.type = type;
        this.locationString = location.getLocationString();
    }

    /**
     * Create a new Location object.
     *
     * @param type the type
     * @param locationString the location string
     */
    public ConnectorLocation(final PortType type, final String locationString) {
        this.type = type;
        this.locationString = locationString;
    }

    /** Decodes an encoded string constant. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 112;
                break;
            case 1:
                key = 21;
                break;
            case 2:
                key = 44;
                break;
            case 3:
                key = 24;
                break;
            default:
                key = 101;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The binding for this unit, if it is available.
     * When this location object is created as a descriptor/handle the binding will be null.
     * @return the binding, or null.
     */
    public EquipmentEntry getBinding() {
        return binding;
    }

    /**
     * Set the binding for this connector point.
     * @param binding the binding
     */
    public void setBinding(final EquipmentEntry binding) {
        this.binding = binding;
    }

    /** {@inheritDoc} */
    public PortType getType() {
        return type;
    }

    @Override
    public String toString() {
        return new StringBuilder(TEXT).append(type.toString()).toString();
    }

    /** {@inheritDoc} */
    public String getLocationString() {
        return locationString;
    }

    @Override
    public int hashCode() {
        return (locationString == null) ? 0 : locationString.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ConnectorLocation other = (ConnectorLocation) obj;
        if (type != other.type) {
            return false;
        }
        if (locationString == null) {
            if (other.locationString != null) {
                return false;
            }
        } else if (!locationString.equals(other.locationString)) {
            return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public DeviceUnitKey getDeviceUnitKey() {
        return getBinding();
    }
}
