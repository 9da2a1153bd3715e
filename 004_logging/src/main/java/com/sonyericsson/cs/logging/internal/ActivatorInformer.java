package com.sonyericsson.cs.logging.internal;

import com.sonyericsson.cs.common.config.Informer;

class ActivatorInformer implements Informer {
    final Activator activator;

    ActivatorInformer(Activator activator) {
        this.activator = activator;
    }

    @Override
    public void inform(String message) {
        Activator.aLogger.debug(message);
    }
}
