package com.sonyericsson.cs.ma3.serviceclient.core.execution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.identification.ChannelCloser;
import com.sonyericsson.cs.ma.identification.ChannelOpener;
import com.sonyericsson.cs.ma.identification.DeviceInfo;
import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma.identification.IdentificationResult;
import com.sonyericsson.cs.ma.tess.invoke.GroovyScriptLoader;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStringAttribute;
import com.sonyericsson.cs.ma3.core.device.io.DeviceCommunicationChannel;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.device.discovery.DeviceEntityBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalDevice;
import com.sonyericsson.cs.ma3.serviceclient.model.EquipmentData;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.IdentificationExecutor;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.LegacyDeviceNotificationListener;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.LegacyDeviceUi;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.MatchingScriptFinder;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.NotificationUI;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ProductListener;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ScriptFinderListener;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ScriptMethodUI;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUi;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUiFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.net.server.ServerMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * A device's service run through the service host: start, identification of a phone connected by
 * hand (built as the program builds it, with the identification handed to its host) on a stand-in channel, the selection of a service, and the stop; and a Groovy service run through the
 * bridge to the TESS runtime while the host runs, as far as it gets. (The local scripts are not asked for: the local
 * database never opens, its driver name being hidden, and asking waits for it for good.)
 */
@Timeout(60)
class ServiceHostTest {

    /** A phone's channel as one connected by hand (over Bluetooth) gives it. */
    static class BluetoothChannel extends FakeDevice implements DeviceCommunicationChannel {
        BluetoothChannel() {
            super(bytes -> null);
        }
    }

    /** The user interface of the device: records what the host tells it and acts as a user. */
    static class Ui implements ServiceUi {
        final List<String> calls = new ArrayList<String>();
        ProductListener started;
        EquipmentData identified;
        Exception failure;
        BiConsumer<MatchingScriptFinder, ScriptFinderListener> user = (finder, runner) -> { };

        @Override
        public void notifyStarted(ProductListener productListener) {
            calls.add("started");
            started = productListener;
        }

        @Override
        public void readyToIdentify(IdentificationExecutor executor) {
            calls.add("identify");
            identified = executor.execute(new ProgressMonitor());
        }

        @Override
        public void selectAndRunService(MatchingScriptFinder finder, ScriptFinderListener runner) {
            calls.add("select");
            user.accept(finder, runner);
        }

        @Override
        public void setFailed(String errorMessage, Exception failureCause) {
            calls.add("failed");
            failure = failureCause;
        }

        @Override
        public void addLogText(String item) {
        }

        @Override
        public void terminate() {
            calls.add("terminate");
        }
    }

    /** Identifies the phone on the channel the host opens for it. */
    static class PhoneIdentification implements Identification {
        GenericCommunicationChannel opened;

        @Override
        public IdentificationResult identify(ChannelOpener opener, com.sonyericsson.cs.generic.watchdog.WatchdogListener watchdog) {
            try {
                opened = opener.openWithTimeout((ChannelCloser) null, watchdog.getTimeout());
                return new IdentificationResult(null, new DeviceInfo("Maker", "K800", "351234567890123", "1", "R1", "S1"), null);
            } catch (Exception e) {
                return new IdentificationResult(null, null, e);
            }
        }

        @Override
        public String getName() {
            return "stand-in";
        }
    }

    private final Ui ui = new Ui();

    private final BluetoothChannel channel = new BluetoothChannel();

    private PhysicalDevice phone;

    private PhoneIdentification identification;

    @BeforeEach
    void host() throws Exception {
        testsupport.Equinox.start();
        FakeRegistry.install();
        // a session as a login leaves it: without error (nothing in the tree sets it yet)
        ClientSession.getInstance().setErrorCode(0);
        ServiceUiFactory.setMainAdapter(new LegacyDeviceUi() {
            @Override
            public LegacyDeviceNotificationListener getLegacyDeviceNotificationListener() {
                return null;
            }

            @Override
            public ServiceUi getServiceUI(ComponentHandle device) {
                return ui;
            }

            @Override
            public ScriptMethodUI getScriptMethodUI(ComponentHandle device) {
                return null;
            }

            @Override
            public NotificationUI getNotificationUI() {
                return null;
            }
        });
        ServerMonitor.getInstance().setPinger(() -> false);
        ServerMonitor.getInstance().getServerController().checkAvailability(true);
        identification = new PhoneIdentification();
        phone = new DeviceEntityBuilder().createEntity(channel, identification);
    }

    @AfterEach
    void forget() {
        ServiceUiFactory.setMainAdapter(null);
        ServerMonitor.getInstance().setPinger(null);
    }

    @Test
    void aRunWithNoServiceSelectedGoesFromStartThroughIdentificationToStop() {
        ui.user = (finder, runner) -> assertFalse(finder.isGetAvailableRemoteScriptsPossible());

        ServiceHost host = phone.getConnectionManager();
        host.start();

        assertEquals(List.of("started", "identify", "select", "terminate"), ui.calls);
        assertEquals(channel, identification.opened);
        assertNotNull(ui.identified);
        OperationContext context = (OperationContext) ui.started;
        assertEquals(2, context.getResult());
        assertEquals(ServiceStatus.SERVICE_SELECTION_FAILED.name(), context.getStatus());
        assertFalse(host.isRunning());
    }

    private static DataServiceComposition groovyService(String greeting) {
        String code = "import com.sonyericsson.cs.ma.tess.api.inject.*\n"
                + "import com.sonyericsson.cs.ma.tess.api.service.*\n"
                + "import com.sonyericsson.cs.ma.tess.api.device.TessDevice\n"
                + "@ServiceClass\n"
                + "class Greeter {\n"
                + "  @InjectConfigValue('greeting') String greeting\n"
                + "  @InjectRef TessDevice device\n"
                + "  @ServiceMethod(ServiceType.UPDATE)\n"
                + "  ServiceResult update() {\n"
                + "    System.setProperty('greeter.said', greeting + ' ' + (device != null))\n"
                + "    return new ServiceResult(ServiceResultType.SUCCESSFUL)\n"
                + "  }\n"
                + "}\n";
        Map<String, DataConfigurationAttribute> attributes = new HashMap<String, DataConfigurationAttribute>();
        attributes.put("greeting", new DataStringAttribute(greeting));
        attributes.put("unbound", new DataStringAttribute("dropped"));
        return new DataServiceComposition(7L, 1L, attributes, code, "Update", "Greeter", "", 2L, "", false, 0L,
                false, new DataIdentifier[0], 0L);
    }

    /**
     * A Groovy service run while the host runs stops before the service is compiled: the script
     * loader first sets a system property whose name is hidden (empty), which Java refuses; the
     * executor's error report then stops at the texts of the run's messages, whose bundle name is
     * hidden too (CoreMessages cannot load). The configuration is pruned to what the service binds
     * only after the class is loaded, so all of it is left.
     */
    @Test
    void aGroovyServiceRunStopsAtTheHiddenScriptLoaderProperty() {
        System.clearProperty("greeter.said");
        DataServiceComposition greeter = groovyService("hello");
        List<Throwable> stops = new ArrayList<Throwable>();
        ServiceHost host = phone.getConnectionManager();
        ui.user = (finder, runner) -> {
            try {
                new CompositionExecutor(host).execute(greeter, new ProgressMonitor());
            } catch (Throwable t) {
                stops.add(t);
            }
        };

        host.start();

        assertThrows(IllegalArgumentException.class, () -> new GroovyScriptLoader(greeter.getCode()).loadClass());
        assertEquals(null, System.getProperty("greeter.said"));
        assertEquals(2, greeter.getAttributes().size());
        assertEquals(1, stops.size());
        assertTrue(ui.calls.contains("terminate"));
    }
}
