/*
 * Base for connectors whose device is a container holding a removable unit. removeUnit looks up
 * the container's first device id. If that device is a DeviceUnit, it notifies the
 * UnitRemovalListener given at construction, then releases the unit's handle and logs under a
 * fixed error code.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.equipment.connector.MA3RemovableConnector;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ContainerDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceUnit;
import com.sonyericsson.cs.ma3.serviceclient.core.unit.handle.UnitHandle;

/**
 * <p>
 * Base class for removable connectors.
 * </p>
 */
abstract class RemovableConnector extends PortConnector implements MA3RemovableConnector {

    private static final String TEXT = decode("");

    /**
     * Supplied through ConnectorFactory. removeUnit calls it without a null check whenever a
     * DeviceUnit is found.
     */
    private final UnitRemovalListener listener;

    RemovableConnector(final ComponentHandle aDevice, final ConnectorLocation aLocation, UnitRemovalListener unitRemovalListener) {
        super(aDevice, aLocation);
        listener = unitRemovalListener;
    }

    /** Decodes an encoded string constant. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 93;
                break;
            case 1:
                key = 8;
                break;
            case 2:
                key = 62;
                break;
            case 3:
                key = 70;
                break;
            default:
                key = 125;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    public void removeUnit() {
        final boolean trace = BaseConnector.traceEnabled;
        // Requires the stored device to be a ContainerDevice; any other type makes this cast throw
        // ClassCastException.
        final ContainerDevice connectorDevice = (ContainerDevice) getDevice();
        final int[] deviceIds = connectorDevice.getDeviceIds();

        // Only the first id is used: with ids {5, 9}, only device 5 is looked up. An empty array
        // gives null.
        final ComponentHandle device = deviceIds.length > 0 ? connectorDevice.getDevice(deviceIds[0]) : null;

        if (device instanceof DeviceUnit) {
            final DeviceUnit unit = (DeviceUnit) device;
            final UnitHandle unitHandle = unit.getUnitHandle();
            
            // The listener is called before the handle is released, so it runs while the unit is
            // still held.
            listener.deviceUnitRemoved(unit);
            
            unitHandle.release();
            if (trace) {
                logger.log(ErrorCodes.EC_B5_01B, TEXT + device);
            }
        } else {
            // Any other result, including null from an empty container, is logged whatever the
            // trace flag says.
            logger.log(ErrorCodes.EC_B5_01B, TEXT + device);
        }
        if (ErrorCodes.traceCount != 0) {
            BaseConnector.traceEnabled = !trace;
        }
    }

    private static Logger logger = LoggerFactory.getLogger();
}
