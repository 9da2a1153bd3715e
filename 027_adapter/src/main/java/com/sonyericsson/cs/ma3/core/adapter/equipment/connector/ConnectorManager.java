package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma3.core.adapter.dispatch.Dispatcher;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorEventType;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorChangeListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A class for handling connectors and listeners of connectors.
 */
public class ConnectorManager implements com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorManager {

    private final List<Connector> connectors = new Vector<Connector>();
    private final Map<ComponentHandle, BaseConnector> connectorsByDevice = new HashMap<ComponentHandle, BaseConnector>();
    private final Vector<ConnectorChangeListener> listeners = new Vector<ConnectorChangeListener>();
    private final Dispatcher dispatcher;

    /**
     * Instantiate a manager which takes care of all registered connector listeners and fire update events.
     *
     * @param dispatcher the dispatcher
     */
    public ConnectorManager(final Dispatcher dispatcher) {
        super();
        this.dispatcher = dispatcher;
    }

    /**
     * Get all currently open connectors.
     *
     * @return List of connectors.
     */
    public List<Connector> getConnectors() {
        return connectors;
    }

    /**
     * Find a connector based on a device.
     */
    public BaseConnector findConnector(final ComponentHandle device) {
        ComponentHandle searchDevice = device.getConnectorDevice();
        if (searchDevice == null) {
            searchDevice = device;
        }
        return connectorsByDevice.get(searchDevice);
    }

    /**
     * Get the connector registered for a unit; a device unit gives null.
     *
     * @param unit the unit
     * @return connector or null
     */
    public BaseConnector findUnitConnector(final ComponentHandle unit) {
        if (unit instanceof DeviceUnit) {
            return null;
        } else {
            return connectorsByDevice.get(unit);
        }
    }

    /** {@inheritDoc} */
    public synchronized void addListener(final ConnectorChangeListener listener) {
        listeners.add(listener);
    }

    /** {@inheritDoc} */
    public synchronized void removeListener(final ConnectorChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Add a new connector to the list and notify all listeners about this.
     *
     * @param connector
     *            The connector to add.
     */
    public synchronized void addConnector(final BaseConnector connector) {
        final ComponentHandle device = connector.getDevice();
        connectorsByDevice.put(device, connector);
        connectors.add(connector);

        notifyListeners(new ConnectorEvent(ConnectorEventType.CONNECTOR_ADDED, connector));
    }

    /**
     * Remove an existing connector from the list and notify all listeners about this.
     *
     * @param connector
     *            The connector to remove.
     */
    public synchronized void removeConnector(final BaseConnector connector) {
        if (connectors.remove(connector)) {
            final ComponentHandle device = connector.getDevice();
            connectorsByDevice.remove(device);

            notifyListeners(new ConnectorEvent(ConnectorEventType.CONNECTOR_REMOVED, connector));
        }
    }

    /**
     * Build and post a {@link ConnectorEvent} to all listeners.
     *
     * @param event
     *            The event.
     */
    void notifyListeners(final ConnectorEvent event) {
        if (dispatcher != null) {
            Vector clone = null;
            synchronized (this) {
                clone = (Vector) listeners.clone();
            }
            final ConnectorNotifier notifier = new ConnectorNotifier(this, clone, event);
            dispatcher.dispatch(notifier);
        }
    }

    /**
     * Check which connector types are currently available.
     *
     * @return a List<ConnectorType>
     */
    public synchronized List<ConnectorType> getConnectorTypes() {
        final List<ConnectorType> result = new ArrayList<ConnectorType>();

        for (Connector connector : connectors) {
            final ConnectorType type = connector.getConnectorType();
            if (!result.contains(type)) {
                result.add(type);
            }
        }
        return result;
    }

}
