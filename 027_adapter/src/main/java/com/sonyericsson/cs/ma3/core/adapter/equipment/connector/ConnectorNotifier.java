/*
 * Runnable that ConnectorManager hands to its dispatcher to deliver one ConnectorEvent to the copy
 * of the listener vector taken when the event was raised.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorChangeListener;

import java.util.Iterator;
import java.util.Vector;

/**
 * <p>
 * Internal class to notify connector change listeners
 * </p>
 */
class ConnectorNotifier implements Runnable {

    final ConnectorManager manager;


    private final Vector listeners;
    private final ConnectorEvent event;

    ConnectorNotifier(final ConnectorManager manager, final Vector listeners, final ConnectorEvent event) {
        this.manager = manager;
        this.listeners = listeners;
        this.event = event;
    }

    @Override
    public void run() {
        // This walks the cloned vector, so listeners added or removed meanwhile do not change this
        // run. An exception from one listener ends delivery to the ones after it.
        for (final Iterator iter = listeners.iterator(); iter.hasNext();) {
            final ConnectorChangeListener listener = (ConnectorChangeListener) iter.next();
            listener.connectorChanged(event);
        }
    }
}
