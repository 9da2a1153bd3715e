/*
 * Serves one core session's models and repositories through the DeviceManager interface and owns
 * the session's service registrations. The constructor registers the product loader, an equipment
 * cache settings object and a data-script adapter through ServiceRegistry, then installs the
 * reloginer, so these are live as soon as the object exists. unregisterServices withdraws the
 * registrations at the session's end. Device management itself is switched on and off separately
 * through the static DeviceManagerController.
 */
package com.sonyericsson.cs.ma3.core.adapter;

import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma3.core.adapter.cache.DataScriptAdapter;
import com.sonyericsson.cs.ma3.core.adapter.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma3.core.adapter.equipment.session.DeviceUnitSessionManager;
import com.sonyericsson.cs.ma3.core.adapter.equipment.support.EquipmentCacheSettings;
import com.sonyericsson.cs.ma3.core.adapter.instruction.InstructionProvider;
import com.sonyericsson.cs.ma3.core.adapter.internal.ServiceRegistry;
import com.sonyericsson.cs.ma3.core.adapter.product.ProductLoader;
import com.sonyericsson.cs.ma3.core.adapter.usage.UsageEventCollectorImpl;
import com.sonyericsson.cs.ma3.core.data.DataItemAdapter;
import com.sonyericsson.cs.ma3.core.equipment.api.ICacheSettings;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitModel;
import com.sonyericsson.cs.ma3.core.instruction.InstructionSource;
import com.sonyericsson.cs.ma3.core.service.DeviceManager;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheConfigClient;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.Reloginer;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;

import org.osgi.framework.ServiceRegistration;

/**
 * The services of a logged-in core session: the connector and device-unit models the device
 * management feeds, the products of the local database, the connection instructions and the
 * usage events. The product repository, the equipment cache settings and the data-script cache
 * are offered to the session's other parts as services.
 */
class CoreServicesImpl implements DeviceManager {

    private final ConnectorManager connectorModel;

    private final DeviceUnitSessionManager deviceUnitModel;

    private final MainUIModuleAdapter uiModuleAdapter;

    /**
     * The same loader is both registered as the ProductRepository service and returned by
     * getProductRepository, so bundles using the service and callers of the getter share one
     * instance.
     */
    private final ProductLoader productRepository = new ProductLoader();

    private final InstructionProvider instructionProvider = new InstructionProvider();

    /**
     * One collector sits behind two getters: the interface view for users of DeviceManager, and
     * the concrete type for the session owner.
     */
    private final UsageEventCollectorImpl usageEventCollector = new UsageEventCollectorImpl();

    /**
     * This and the two registrations below are set in the constructor and cleared to null once
     * unregistered.
     */
    private ServiceRegistration<ProductRepository> productRegistration;

    private ServiceRegistration<ICacheSettings> cacheSettingsRegistration;

    private ServiceRegistration<DataItemAdapter> dataItemRegistration;

    CoreServicesImpl(final ConnectorManager connectorModel, final DeviceUnitSessionManager deviceUnitModel,
            final MainUIModuleAdapter uiModuleAdapter, final Reloginer reloginer) {
        this.connectorModel = connectorModel;
        this.deviceUnitModel = deviceUnitModel;
        this.uiModuleAdapter = uiModuleAdapter;
        this.productRegistration = ServiceRegistry.register(productRepository, ProductRepository.class);
        // A new CacheConfigClient is made for each instance. Only the registration is kept here;
        // the settings object itself is reached through the service.
        this.cacheSettingsRegistration = ServiceRegistry.register(
                new EquipmentCacheSettings(new CacheConfigClient()), ICacheSettings.class);
        this.dataItemRegistration = ServiceRegistry.register(new DataScriptAdapter(), DataItemAdapter.class);
        reloginer.install();
    }

    @Override
    public void startDeviceManagement() {
        // Acts on a static controller rather than on this object's state, so starting and stopping
        // are not tied to this instance.
        DeviceManagerController.activate();
    }

    @Override
    public void stopDeviceManagement() {
        DeviceManagerController.deactivate();
    }

    @Override
    public ProductRepository getProductRepository() {
        return productRepository;
    }

    @Override
    public UsageEventCollector getUsageEventCollector() {
        return usageEventCollector;
    }

    @Override
    public ConnectorManager getConnectorModel() {
        return connectorModel;
    }

    @Override
    public DeviceUnitModel getDeviceUnitModel() {
        return deviceUnitModel;
    }

    @Override
    public InstructionSource getUpdateProcedureRepository() {
        return instructionProvider;
    }

    /** @return the collector, to finish and send its events at the end of the session */
    UsageEventCollectorImpl getUsageEventCollectorImpl() {
        return usageEventCollector;
    }

    /** Withdraws the services the session offered to other bundles. */
    void unregisterServices() {
        // Called on every invocation, unlike the registrations below, which are guarded.
        uiModuleAdapter.unregister();
        // The null check and reset mean a second call skips this registration instead of
        // unregistering it twice.
        if (productRegistration != null) {
            productRegistration.unregister();
            productRegistration = null;
        }
        if (cacheSettingsRegistration != null) {
            cacheSettingsRegistration.unregister();
            cacheSettingsRegistration = null;
        }
        if (dataItemRegistration != null) {
            dataItemRegistration.unregister();
            dataItemRegistration = null;
        }
    }
}
