package com.sonyericsson.cs.ma3.core.service;

import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;

/**
 * The services of a core session the application uses once logged in: the phones connected, the
 * products known and the usage events.
 */
public interface DeviceManager {

    /** Starts watching for connected phones. */
    void startDeviceManagement();

    /** Stops watching for connected phones. */
    void stopDeviceManagement();

    /** Returns the products the application can update. */
    ProductRepository getProductRepository();

    /** Returns the collector of the session's usage events. */
    UsageEventCollector getUsageEventCollector();
}
