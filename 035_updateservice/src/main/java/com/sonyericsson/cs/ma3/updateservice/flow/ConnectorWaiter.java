package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.types.CommunicationMode;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConfigurableConnector;
import com.sonyericsson.cs.ma3.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorChangeListener;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;

/**
 * Waits for connectors to switch states.
 */
class ConnectorWaiter implements Callback {

    /** The type of connector to use. */
    private final ConnectorType connectorType;

    /** The connector manager. */
    private final ConnectorManager connectorManager;

    /** The lock we use. */
    private final Object lock;

    /** Used to signal connector events. */
    private final ConnectorChangeListener connectorListener;

    /** The connected state. */
    private boolean connected;

    /** Set when the user gave up waiting. */
    private boolean cancelled;

    /** Selected connection type. */
    private final CommunicationMode connectionType;

    /** If something bad happens, during normal execution paths, we log. */
    private static Logger logger;


    /** Used to hold all string values. */
    private static final String[] strings = {
            decode(""),
            decode("")
    };


    /**
     * Decodes an encoded string value.
     * @param    encoded    the encoded string.
     * @return    the decoded string.
     */
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mod = index % 5;
            chars[index] = (char) (chars[index] ^ (mod == 0 ? 47 : (mod == 1 ? 75 : (mod == 2 ? 122 : (mod == 3 ? 6 : 28)))));
        }
        return new String(chars).intern();
    }


    /**
     * Creates the connector waiter.
     * @param    aConnectorType    type of connector to wait for.
     * @param    aConnectorManager    the connector manager to use.
     * @param    aConnectionType    the product type used to connect.
     */
    ConnectorWaiter(ConnectorType aConnectorType, ConnectorManager aConnectorManager,
            CommunicationMode aConnectionType) {
        this.connectorType = aConnectorType;
        this.connectorManager = aConnectorManager;
        this.connectionType = aConnectionType;
        this.connectorListener = new ConnectorListener(this);
        this.lock = new Object();
    }

    /**
     * Checks if the connector we're interested in is already connected and
     * configures all configurable connectors if so.
     * @return    true if the connector is already connected.
     */
    public boolean configureConnectors() {
        boolean configured = false;
        if (this.connectorManager.getConnectorTypes().contains(this.connectorType)) {
            for (Connector connector : this.connectorManager.getConnectors()) {
                if (connector instanceof ConfigurableConnector) {
                    configureConnector((ConfigurableConnector) connector);
                }
            }

            configured = true;
        }

        return configured;
    }

    /**
     * Configures a connector.
     * @param    connector    the connector to configure.
     */
    private void configureConnector(ConfigurableConnector connector) {
        if (this.connectionType == CommunicationMode.UART) {
            logger.log(strings[1]);
            connector.setUartMode(true);
        } else {
            logger.log(strings[0]);
            connector.setUartMode(false);
        }
    }

    /**
     * Waits for the connection to be on.
     * @return    true if connected, false if canceled.
     */
    boolean waitForConnection() {


        synchronized (this.lock) {
            this.connectorManager.addListener(this.connectorListener);

            this.connected = configureConnectors();
            while (!this.connected && !this.cancelled) {
                try {
                    this.lock.wait();
                    if (this.connected) {
                        configureConnectors();
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }

            this.connectorManager.removeListener(this.connectorListener);
            return this.connected;
        }
    }

    /**
     * Tells us the connect really happened.
     * @param source the source that caused the event.
     */
    @Override
    public void onEvent(Object source) {
        synchronized (this.lock) {
            this.cancelled = true;
            this.lock.notifyAll();
        }
    }

    /**
     * Gets the type of connector the waiter waits for.
     * @param    waiter    the waiter.
     * @return    the connector type.
     */
    static ConnectorType getConnectorType(ConnectorWaiter waiter) {
        return waiter.connectorType;
    }

    /**
     * Gets the lock of the waiter.
     * @param    waiter    the waiter.
     * @return    the lock.
     */
    static Object getLock(ConnectorWaiter waiter) {
        return waiter.lock;
    }

    /**
     * Sets the connected state of the waiter.
     * @param    waiter    the waiter.
     * @param    isConnected    the connected state.
     */
    static void setConnected(ConnectorWaiter waiter, boolean isConnected) {
        waiter.connected = isConnected;
    }


    static {
        logger = LoggerFactory.getLogger();

    }
}
