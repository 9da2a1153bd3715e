package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorChangeListener;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorEvent;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorEventType;

/**
 * Used to signal connector events back to us.
 */
class ConnectorListener implements ConnectorChangeListener {

    /** The connector waiter that uses this listener. */
    final ConnectorWaiter owner;


    /**
     * Creates our connector listener.
     * @param    real    the waiter informed about the event.
     */
    ConnectorListener(ConnectorWaiter owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    public void connectorChanged(ConnectorEvent event) {
        if (event.getType() == ConnectorEventType.CONNECTOR_ADDED &&
            event.getConnector().getConnectorType() == ConnectorWaiter.getConnectorType(this.owner)) {

            synchronized (ConnectorWaiter.getLock(this.owner)) {
                ConnectorWaiter.setConnected(this.owner, true);
                ConnectorWaiter.getLock(this.owner).notifyAll();
            }
        }
    }
}
