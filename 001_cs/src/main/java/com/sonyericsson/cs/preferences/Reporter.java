package com.sonyericsson.cs.preferences;

/**
 * Any implementation of this interface is used to receive feedback about events throughout the
 * {@link PreferenceInitializer}-class, in particular which default values for the indicated
 * {@link PreferenceKey}s are used.
 *
 */
public interface Reporter {

    /**
     * Informs of an event on whatever channel is appropriate.
     *
     * @param string
     *            A {@link String} containing any message to be imparted into the user.
     */
    public void inform(String string);
}
