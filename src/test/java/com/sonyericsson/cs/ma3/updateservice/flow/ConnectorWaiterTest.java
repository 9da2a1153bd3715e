package com.sonyericsson.cs.ma3.updateservice.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.common.types.CommunicationMode;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConfigurableConnector;
import com.sonyericsson.cs.ma3.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorChangeListener;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorEvent;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorEventType;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorPoint;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ConnectorWaiterTest {

    /** A cable whose UART mode the waiter sets. */
    private static final class Cable implements ConfigurableConnector {
        Boolean uartMode;

        @Override
        public void setUartMode(final boolean uartMode) {
            this.uartMode = uartMode;
        }

        @Override
        public ConnectorType getConnectorType() {
            return ConnectorType.USB;
        }

        @Override
        public List<ConnectorPoint> getConnectorPoints() {
            return Collections.emptyList();
        }
    }

    /** The connectors present, and the listeners told when one comes. */
    private static final class Connectors implements ConnectorManager {
        final List<Connector> connectors = new Vector<Connector>();
        final List<ConnectorChangeListener> listeners = new Vector<ConnectorChangeListener>();

        @Override
        public List<Connector> getConnectors() {
            return connectors;
        }

        @Override
        public List<ConnectorType> getConnectorTypes() {
            final List<ConnectorType> types = new ArrayList<ConnectorType>();
            for (Connector connector : connectors) {
                types.add(connector.getConnectorType());
            }
            return types;
        }

        @Override
        public void addListener(final ConnectorChangeListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(final ConnectorChangeListener listener) {
            listeners.remove(listener);
        }
    }

    @Test
    void configuresTheConnectorPluggedInWhileWaiting() throws Exception {
        final Connectors manager = new Connectors();
        final ConnectorWaiter waiter = new ConnectorWaiter(ConnectorType.USB, manager, CommunicationMode.UART);
        final CompletableFuture<Boolean> waiting = CompletableFuture.supplyAsync(waiter::waitForConnection);
        while (manager.listeners.isEmpty()) {
            Thread.sleep(10);
        }

        final Cable cable = new Cable();
        manager.connectors.add(cable);
        manager.listeners.get(0).connectorChanged(new ConnectorEvent() {
            @Override
            public ConnectorEventType getType() {
                return ConnectorEventType.CONNECTOR_ADDED;
            }

            @Override
            public Connector getConnector() {
                return cable;
            }
        });

        assertTrue(waiting.get(5, TimeUnit.SECONDS));
        assertEquals(Boolean.TRUE, cable.uartMode, "the cable is set to UART mode for detection");
    }
}
