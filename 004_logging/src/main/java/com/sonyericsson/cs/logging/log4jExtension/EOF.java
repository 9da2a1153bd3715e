package com.sonyericsson.cs.logging.log4jExtension;

import java.io.Serializable;

/**
 * End of file marker carrying the number of events.
 */
public class EOF implements Serializable {
    private static final long serialVersionUID = 1L;
    private int aNbrOfEvents = 0;

    /**
     * @param numberOfEvents the number of events
     */
    public EOF(int numberOfEvents) {
        this.aNbrOfEvents = numberOfEvents;
    }

    /**
     * @return the number of events
     */
    public int getNbrOfEvents() {
        return this.aNbrOfEvents;
    }
}
