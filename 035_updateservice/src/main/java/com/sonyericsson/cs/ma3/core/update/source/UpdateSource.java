package com.sonyericsson.cs.ma3.core.update.source;

import java.util.Collection;

/**
 * A place updates of the application are looked for: started once, it is done when it has looked,
 * and then gives the updates it found.
 */
public interface UpdateSource {

    /** Starts looking for updates. */
    void start();

    /** @return whether the source has looked */
    boolean isDone();

    /** @return the updates found */
    Collection<Update> getUpdates();
}
