/*
 * Forwards each message a preferences Reporter receives to the activator's shared logger at info
 * level.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.preferences.Reporter;

/**
 * Passes configuration log messages to the activator's logger.
 */
class ActivatorLogListener implements Reporter {

    final ServiceClientActivator activator;

    /**
     * Created in ServiceClientActivator.start and passed to every PreferenceInitializer.initialize
     * call there.
     */
    ActivatorLogListener(final ServiceClientActivator activator) {
        this.activator = activator;
    }

    @Override
    public void inform(final String logMessage) {
        ServiceClientActivator.getLogger().info(logMessage);
    }
}
