package com.sonyericsson.cs.ma3.serviceclient.module.ui;

/**
 * Holds the user interface the device management reports to. The application's core sets it at
 * start-up.
 */
public final class ServiceUiFactory {

    private static volatile LegacyDeviceUi mainAdapter;

    private ServiceUiFactory() {
    }

    /**
     * @return the user interface set, or null before the core has set one
     */
    public static LegacyDeviceUi getInstance() {
        return mainAdapter;
    }

    /**
     * @param adapter the user interface to report to from now on
     */
    public static void setMainAdapter(final LegacyDeviceUi adapter) {
        mainAdapter = adapter;
    }
}
