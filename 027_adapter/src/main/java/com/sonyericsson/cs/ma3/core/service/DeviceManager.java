package com.sonyericsson.cs.ma3.core.service;

import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitModel;
import com.sonyericsson.cs.ma3.core.instruction.InstructionSource;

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

    /** Returns the connectors phones are plugged into. */
    ConnectorManager getConnectorModel();

    /** Returns the phones (device units) present and their sessions. */
    DeviceUnitModel getDeviceUnitModel();

    /** Returns how each product is connected for an update. */
    InstructionSource getUpdateProcedureRepository();
}
