package com.sonyericsson.cs.ma3.core.adapter.internal;

/**
 * The texts the core adapter shows in progress reports. No message bundle for them is in the
 * tree, so they stay unset.
 */
public final class CoreAdapterMessages {

    /** Task name while local services are deleted; takes the number of services. */
    public static String LocalDataUpdater_deleteServicesTask;

    private CoreAdapterMessages() {
    }
}
