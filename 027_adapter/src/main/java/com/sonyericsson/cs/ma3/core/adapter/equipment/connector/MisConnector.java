/*
 * Connector for an MIS port device that builds its own single connector point, unlike the
 * PortConnector subclasses, and forwards enable state to the port. The point is a FastPort
 * ConnectorLocation whose location string is the port's physical location with a fixed suffix
 * appended. createLocation and getConnectorPoint return that same object, and it is also the only
 * entry in getConnectorPoints. toString reports the port's current enabled state instead of the
 * connector type.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.common.port.PortType;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorPoint;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.equipment.connector.MA3MisConnector;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.MisPortDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Connector for an MIS port device.
 * </p>
 */
public class MisConnector extends BaseConnector implements MA3MisConnector {

    /**
     * Decoded once at class load. Indexes 0 and 1 build toString, index 2 is the location suffix,
     * and index 3 is the message for a wrong device type.
     */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode("")
    };

    private final ConnectorLocation location;
    private final List<ConnectorPoint> connectors;
    private final MisPortDevice port;

    /**
     * Rejects any handle that is not an MisPortDevice with an IllegalArgumentException, so port is
     * set on every constructed instance. ConnectorFactory calls this constructor for type id 4.
     */
    MisConnector(final ComponentHandle aDevice) {
        super(aDevice);
        String logMsg;
        if (!(aDevice instanceof MisPortDevice)) {
            logMsg = TEXTS[3];
            throw new IllegalArgumentException(logMsg);
        }
        this.port = (MisPortDevice) aDevice;
        // If the location string is null, String.valueOf turns it into the text "null" instead of
        // failing, so the suffix is always appended.
        final String locationStr = new StringBuilder(String.valueOf(port.getPhysicalLocation().getLocationString())).append(TEXTS[2]).toString();
        this.location = new ConnectorLocation(PortType.FastPort, locationStr);
        final List<ConnectorPoint> myConnectors = new ArrayList<ConnectorPoint>();
        myConnectors.add(this.location);
        // Wrapping the list as unmodifiable stops callers of getConnectorPoints from adding or
        // removing points.
        this.connectors = Collections.unmodifiableList(myConnectors);
        if (traceEnabled) ErrorCodes.traceCount++;
    }

    /** Decodes an encoded string constant. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 46;
                break;
            case 1:
                key = 81;
                break;
            case 2:
                key = 2;
                break;
            case 3:
                key = 49;
                break;
            default:
                key = 16;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** {@inheritDoc} */
    @Override
    public ConnectorLocation createLocation(ComponentHandle refDevice) {
        return location;
    }

    /** {@inheritDoc} */
    @Override
    public List<ConnectorPoint> getConnectorPoints() {
        return connectors;
    }

    /** {@inheritDoc} */
    public void setEnabled(final boolean enabled) {
        port.setEnabled(enabled);
    }

    /** {@inheritDoc} */
    public boolean isEnabled() {
        return port.isEnabled();
    }

    /** {@inheritDoc} */
    public ConnectorPoint getConnectorPoint() {
        return this.location;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder(TEXTS[0]);
        // The port is queried on each call, so the text follows its live state.
        final boolean portEnabled = port.isEnabled();
        result.append(new StringBuilder(TEXTS[1]).append(portEnabled).toString());
        return result.toString();
    }

    /** {@inheritDoc} */
    @Override
    public ConnectorType getConnectorType() {
        return ConnectorType.MIS;
    }

}
