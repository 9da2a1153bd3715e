/*
 * Links the legacy device UI module to the core device model. The nested listener follows devices
 * as they come and go. On add, it registers a connector and builds a session, a life cycle
 * controller and a script-method callback for the device, then records them in maps. On removal,
 * it undoes this and also tears down any units still attached to the device's connector. The UI
 * getters only look up those maps. The life cycle map is shared with the session repository, which
 * the constructor publishes as a DeviceUnitSessionRepo service and unregister withdraws.
 */
package com.sonyericsson.cs.ma3.core.adapter;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.adapter.equipment.connector.BaseConnector;
import com.sonyericsson.cs.ma3.core.adapter.equipment.connector.ConnectorFactory;
import com.sonyericsson.cs.ma3.core.adapter.equipment.connector.ConnectorLocation;
import com.sonyericsson.cs.ma3.core.adapter.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma3.core.adapter.equipment.connector.UnitRemovalListener;
import com.sonyericsson.cs.ma3.core.adapter.equipment.session.DeviceUnitCallback;
import com.sonyericsson.cs.ma3.core.adapter.equipment.session.DeviceUnitLifeCycleController;
import com.sonyericsson.cs.ma3.core.adapter.equipment.session.DeviceUnitSessionImpl;
import com.sonyericsson.cs.ma3.core.adapter.equipment.session.DeviceUnitSessionManager;
import com.sonyericsson.cs.ma3.core.adapter.equipment.support.EquipmentEntry;
import com.sonyericsson.cs.ma3.core.adapter.equipment.support.EquipmentFactory;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.adapter.internal.ServiceRegistry;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorPoint;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitKey;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitSessionRepo;
import com.sonyericsson.cs.ma3.core.message.MessageCallback;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceUnit;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.LegacyDeviceNotificationListener;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.LegacyDeviceUi;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.NotificationUI;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ScriptMethodUI;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.osgi.framework.ServiceRegistration;

/**
 * Main adapter for the UI module.
 */
class MainUIModuleAdapter implements LegacyDeviceUi, UnitRemovalListener {
    /**
     * Filled, together with aLogger, by the static block at the bottom of the class.
     */
    private static final String[] STRINGS;
    private static Logger aLogger;
    private final ConnectorManager aConnectorModel;
    private final DeviceUnitSessionManager aDeviceUnitModel;
    /**
     * Both maps are keyed by the device handle given to deviceAdded; the service UI entry is the
     * life cycle controller itself.
     */
    private final Map<ComponentHandle, ServiceUi> aCoreDeviceToServiceUIMap;
    private final Map<ComponentHandle, ScriptMethodUI> aCoreDeviceToScriptMethodUIMap;
    /**
     * The same map instance the session repository reads, so changes here are visible through it.
     */
    private final Map<DeviceUnitKey, DeviceUnitLifeCycleController> aDeviceUnitToLifeCycleMap;
    private final DeviceUnitSessionRepoImpl aDevUnitSessionRepo;
    /**
     * Starts as an adapter with no callback, so notifications are dropped until setMessageCallback
     * replaces it.
     */
    private NotificationUI aAppNotificationUI = new NotificationUIAdapter(null);
    /**
     * Set to null by unregister, so a second unregister call does nothing.
     */
    private ServiceRegistration aDeviceUnitSessionRepoRef;
    private final LegacyDeviceNotificationListener aLegacyDeviceNotificationListenerImpl;

    /**
     * Receives device notifications and keeps the adapter's maps, connector model and session
     * model in step, reaching the outer instance's private fields directly.
     */
    private static class LegacyDeviceNotificationListenerImpl implements LegacyDeviceNotificationListener {
        /**
         * Two parts of a log message, joined around the connector and the unit key when removal
         * finds units still attached.
         */
        private static final String[] STRINGS;
        private final MainUIModuleAdapter adapter;

        // Decodes the string table.
        static {
            // Runs at class load. Each outer round turns one char array into an interned string
            // and stores it at index. The first round fills slot 0 and sets up slot 1; the round
            // with marker 0 fills slot 1, publishes the array and leaves the loop.
            String[] decoded = new String[2];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int next = -1;
            decoding: while (true) {
                int current = next;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
                int limit = length;
                char[] buffer = chars;
                int checkEnd;
                if (length == 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd == 0) {
                        char[] work = buffer;
                        int slot = position;
                        while (true) {
                            char ch = work[slot];
                            int key;
                            // The key comes from a repeating cycle of five, picked by the char's
                            // position.
                            switch (position % 5) {
                                case 0:
                                    key = 5;
                                    break;
                                case 1:
                                    key = 28;
                                    break;
                                case 2:
                                    key = 13;
                                    break;
                                case 3:
                                    key = 74;
                                    break;
                                default:
                                    key = 76;
                                    break;
                            }
                            work[slot] = (char) (ch ^ key);
                            position++;
                            if (limit != 0) {
                                break;
                            }
                            work = buffer;
                            slot = limit;
                        }
                        checkEnd = 1;
                        continue;
                    }
                    if (limit <= position) {
                        String value = new String(buffer).intern();
                        switch (current) {
                            case 0:
                                target[index] = value;
                                STRINGS = decoded;
                                break decoding;
                            default:
                                target[index] = value;
                                target = decoded;
                                index = 1;
                                encoded = "";
                                next = 0;
                                continue decoding;
                        }
                    }
                    checkEnd = 0;
                }
            }
        }

        private LegacyDeviceNotificationListenerImpl(final MainUIModuleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void deviceAdded(final ComponentHandle device) {
            // A null result from the factory means no connector is added for this device.
            final BaseConnector connector = ConnectorFactory.create(device, adapter);
            if (connector != null) {
                adapter.aConnectorModel.addConnector(connector);
            }
            // A session is set up only when the device yields an equipment entry; that entry also
            // serves as the DeviceUnitKey in the life cycle map.
            EquipmentEntry deviceUnit = EquipmentFactory.create(device);
            if (deviceUnit != null) {
                DeviceUnitSessionImpl session = new DeviceUnitSessionImpl(deviceUnit);
                DeviceUnitLifeCycleController lifeCycle = new DeviceUnitLifeCycleController(session);
                adapter.aDeviceUnitToLifeCycleMap.put(deviceUnit, lifeCycle);
                adapter.aCoreDeviceToServiceUIMap.put(device, lifeCycle);
                ScriptMethodUI scriptMethodUI = new DeviceUnitCallback(lifeCycle);
                adapter.aCoreDeviceToScriptMethodUIMap.put(device, scriptMethodUI);
                // The connector is looked up in the model, so whichever connector is registered
                // for this device, whether from the step above or earlier, is used to build the
                // location.
                BaseConnector connector2 = adapter.aConnectorModel.findConnector(device);
                ConnectorLocation location = connector2.createLocation(device);
                adapter.aDeviceUnitModel.addDeviceUnit(session, location, connector2);
            }
        }

        @Override
        public void deviceRemoved(final ComponentHandle device) {
            // Removal has two parts: first the device's own session, if it has one, and then any
            // units still attached to the device's connector.
            DeviceUnitSessionImpl session = adapter.aDeviceUnitModel.getSession(device);
            if (session != null) {
                // The connector and location are found through the session's service handle, not
                // through the handle passed in.
                ComponentHandle deviceService = session.getServiceId();
                EquipmentEntry deviceUnit = session.getDeviceUnitRecord();
                BaseConnector connector2 = adapter.aConnectorModel.findConnector(deviceService);
                ConnectorLocation location = connector2.createLocation(deviceService);
                adapter.aDeviceUnitModel.removeDeviceUnit(session, location, connector2);
                adapter.aCoreDeviceToServiceUIMap.remove(device);
                adapter.aCoreDeviceToScriptMethodUIMap.remove(device);
                // Keyed by the equipment entry, as in deviceAdded; the controller is terminated
                // only after every map entry for the device is gone.
                DeviceUnitLifeCycleController lifeCycle = adapter.aDeviceUnitToLifeCycleMap.remove(deviceUnit);
                if (lifeCycle != null) {
                    lifeCycle.terminate();
                }
            }
            // If the handle is itself a unit connector, each connector point that still holds a
            // unit key is logged as an error. When that key is an equipment entry, its equipment
            // is removed recursively through this same method before the connector is dropped.
            BaseConnector connector = adapter.aConnectorModel.findUnitConnector(device);
            if (connector != null) {
                Iterator<ConnectorPoint> it = connector.getConnectorPoints().iterator();
                while (it.hasNext()) {
                    DeviceUnitKey key = it.next().getDeviceUnitKey();
                    if (key != null) {
                        aLogger
                                .error(ErrorCodes.EC_B5_011, STRINGS[0] + connector + STRINGS[1] + key);
                        if (key instanceof EquipmentEntry) {
                            deviceRemoved(((EquipmentEntry) key).getEquipment());
                        }
                    }
                }
                // Removed last, after the recursive removals above have used it.
                adapter.aConnectorModel.removeConnector(connector);
            }
        }
    }

    /**
     * The order matters: the maps must exist before the repository wraps the life cycle map, and
     * the repository must exist before it is registered as a service. The logger and STRINGS come
     * from the static block, which runs at class load.
     */
    MainUIModuleAdapter(final ConnectorManager aConnectorModel, final DeviceUnitSessionManager aDeviceUnitModel) {
        this.aConnectorModel = aConnectorModel;
        this.aDeviceUnitModel = aDeviceUnitModel;
        aCoreDeviceToServiceUIMap = new HashMap<ComponentHandle, ServiceUi>();
        aCoreDeviceToScriptMethodUIMap = new HashMap<ComponentHandle, ScriptMethodUI>();
        aDeviceUnitToLifeCycleMap = new HashMap<DeviceUnitKey, DeviceUnitLifeCycleController>();
        aDevUnitSessionRepo = new DeviceUnitSessionRepoImpl(this.aDeviceUnitToLifeCycleMap);
        aLegacyDeviceNotificationListenerImpl = new LegacyDeviceNotificationListenerImpl(this);
        // The returned registration is kept so that unregister can withdraw it.
        aDeviceUnitSessionRepoRef = ServiceRegistry.register(aDevUnitSessionRepo, DeviceUnitSessionRepo.class);
        aLogger.debug(STRINGS[1] + aDeviceUnitSessionRepoRef);
    }

    @Override
    public NotificationUI getNotificationUI() {
        return aAppNotificationUI;
    }

    @Override
    public ScriptMethodUI getScriptMethodUI(final ComponentHandle device) {
        // Null for a device that was never added or has already been removed.
        return aCoreDeviceToScriptMethodUIMap.get(device);
    }

    @Override
    public ServiceUi getServiceUI(final ComponentHandle device) {
        // Null for a device that was never added or has already been removed.
        return aCoreDeviceToServiceUIMap.get(device);
    }

    @Override
    public LegacyDeviceNotificationListener getLegacyDeviceNotificationListener() {
        return aLegacyDeviceNotificationListenerImpl;
    }

    @Override
    public void deviceUnitRemoved(final DeviceUnit deviceUnit) {
        // Handled like a device removal notification, with the DeviceUnit passed as the device
        // handle.
        aLegacyDeviceNotificationListenerImpl.deviceRemoved(deviceUnit);
    }

    void setMessageCallback(final MessageCallback messageCallback) {
        // Replaces the notification adapter; a null callback gives the same silent adapter as the
        // initial one.
        aAppNotificationUI = new NotificationUIAdapter(messageCallback);
    }

    public DeviceUnitSessionRepo getDeviceUnitSessionRepo() {
        return aDevUnitSessionRepo;
    }

    /**
     * Withdraws the repository service once; later calls do nothing because the reference is
     * cleared.
     */
    void unregister() {
        if (aDeviceUnitSessionRepoRef != null) {
            aLogger.debug(STRINGS[0] + aDeviceUnitSessionRepoRef);
            aDeviceUnitSessionRepoRef.unregister();
            aDeviceUnitSessionRepoRef = null;
        }
    }

    // Decodes the string table.
    static {
        // Runs at class load and fills slot 0, then slot 1, before publishing STRINGS and getting
        // the logger; the constructor and unregister rely on both.
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        decoding: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int checkEnd;
            if (length == 1) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 73;
                                break;
                            case 1:
                                key = 59;
                                break;
                            case 2:
                                key = 115;
                                break;
                            case 3:
                                key = 3;
                                break;
                            default:
                                key = 101;
                                break;
                        }
                        work[slot] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    checkEnd = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            STRINGS = decoded;
                            aLogger = LoggerFactory.getLogger();
                            break decoding;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decoding;
                    }
                }
                checkEnd = 0;
            }
        }
    }
}
