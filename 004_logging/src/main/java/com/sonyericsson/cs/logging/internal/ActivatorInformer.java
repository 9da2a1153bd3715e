/*
 * Passes each reported message to Activator's static logger at debug level; Activator.start sets
 * that logger before handing out this reporter.
 */
package com.sonyericsson.cs.logging.internal;

import com.sonyericsson.cs.preferences.Reporter;

class ActivatorInformer implements Reporter {
    final Activator activator;

    ActivatorInformer(Activator activator) {
        this.activator = activator;
    }

    @Override
    public void inform(String message) {
        Activator.aLogger.debug(message);
    }
}
