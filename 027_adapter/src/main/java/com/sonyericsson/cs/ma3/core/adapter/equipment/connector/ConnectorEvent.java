/*
 * Immutable pair of an event type and the connector it concerns. ConnectorManager builds one when
 * a connector is added or removed, and ConnectorNotifier delivers it to listeners. Its text form
 * joins fixed string constants, chosen by the event type and the global trace flag, with the
 * connector's own toString.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorEventType;
import com.sonyericsson.cs.ma3.core.equipment.connector.Connector;

/**
 * <p>
 * Event class for connector events.
 * </p>
 */
public class ConnectorEvent implements com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorEvent {
    /**
     * Decoded once at class load. toString uses index 2 as the prefix and adds index 0 and/or 1
     * depending on the event type.
     */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode("")
    };

    private final ConnectorEventType action;
    private final Connector connector;

    ConnectorEvent(final ConnectorEventType anAction, final Connector aConnector) {
        this.action = anAction;
        this.connector = aConnector;
    }

    /** Decodes an encoded string constant. */
    private static String decode(final String encoded) {
        // Each character is XORed with one of five keys, picked by its position modulo 5, so the
        // keys repeat every five characters.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 83;
                break;
            case 1:
                key = 114;
                break;
            case 2:
                key = 91;
                break;
            case 3:
                key = 82;
                break;
            default:
                key = 95;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ConnectorEventType getType() {
        return action;
    }

    public Connector getConnector() {
        return connector;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(TEXTS[2]);
        // An added event gets TEXTS[0], plus TEXTS[1] only while tracing is on; every other event
        // type gets TEXTS[1] alone.
        if (action == ConnectorEventType.CONNECTOR_ADDED) {
            sb.append(TEXTS[0]);
            if (BaseConnector.traceEnabled) {
                sb.append(TEXTS[1]);
            }
        } else {
            sb.append(TEXTS[1]);
        }
        sb.append(connector.toString());
        return sb.toString();
    }
}
