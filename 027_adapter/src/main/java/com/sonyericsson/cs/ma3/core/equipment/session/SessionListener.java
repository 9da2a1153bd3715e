package com.sonyericsson.cs.ma3.core.equipment.session;

/**
 * Told when device units come and go.
 */
public interface SessionListener {

    /**
     * @param aSessionEvent what happened
     */
    void onSessionEvent(SessionEvent aSessionEvent);
}
