package com.sonyericsson.cs.ma3.core.adapter.equipment.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceExecutionException;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;
import com.sonyericsson.cs.ma3.core.adapter.equipment.support.EquipmentEntry;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma3.core.equipment.session.UserInteractionHandler;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitDetails;
import com.sonyericsson.cs.ma3.core.model.UpdateState;
import com.sonyericsson.cs.ma3.core.service.Request;
import com.sonyericsson.cs.ma3.core.service.UpdateServices;
import com.sonyericsson.cs.ma3.core.update.UpdateType;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.model.EquipmentData;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.IdentificationExecutor;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.MatchingScriptFinder;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ProductListener;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ScriptFinderListener;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.ma3.serviceclient.scripts.ScriptUpdate;

import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * A device-unit session driven from the UI's side while a stand-in of the device management's
 * service host drives the controller from the device's side, as the service client does.
 */
@Timeout(20)
class DeviceUnitSessionTest {

    /** A phone unit as the device management hands it over. */
    private static final class StandInUnit implements ComponentHandle {
        @Override
        public int getTypeId() {
            return 12;
        }

        @Override
        public ComponentHandle getConnectorDevice() {
            return null;
        }

        @Override
        public String getDefaultName() {
            return "unit";
        }
    }

    /** The service runner of the device: records what it was asked to do. */
    private static final class Runner implements ScriptFinderListener {
        volatile RemoteScript synchronizedScript;
        volatile boolean installed;

        @Override
        public void execute(final RemoteScript selectedScript, final String extraScriptInfo,
                final ProgressListener progress) {
            progress.worked(1);
            synchronizedScript = selectedScript;
        }

        @Override
        public void runInstall(final ProgressListener progress) {
            installed = true;
        }

        @Override
        public void cancel() {
        }
    }

    private static final class Finder implements MatchingScriptFinder {
        @Override
        public ScriptUpdate getAvailableUpdates() {
            return new ScriptUpdate(new DataScriptListInfo(7L, 3L, "firmware", "update", new DataIdentifier[0]),
                    null, "2.0", UpdateOption.AVAILABLE);
        }

        @Override
        public List<RemoteScript> getAvailableLocalScripts() {
            return Collections.emptyList();
        }

        @Override
        public boolean isGetAvailableRemoteScriptsPossible() {
            return false;
        }

        @Override
        public List<RemoteScript> getAvailableRemoteScripts() throws ScriptSyncFailedException {
            return Collections.emptyList();
        }
    }

    private static final class Handler implements UserInteractionHandler {
        final StringBuilder log = new StringBuilder();
        volatile String answer;

        @Override
        public String showDialog(final String label, final String text, final List<String> options,
                final String initialValue, final boolean validate) {
            return answer;
        }

        @Override
        public void appendLine(final String line) {
            log.append(line).append('\n');
        }
    }

    @Test
    void aUnitIsIdentifiedAndGetsTheUpdateChosen() throws Exception {
        final DeviceUnitSessionImpl session = new DeviceUnitSessionImpl(new EquipmentEntry(new StandInUnit()));
        final DeviceUnitLifeCycleController controller = new DeviceUnitLifeCycleController(session);
        final Runner runner = new Runner();
        final AtomicReference<Long> product = new AtomicReference<Long>();
        final Thread host = new Thread(() -> {
            controller.notifyStarted(new ProductListener() {
                @Override
                public void productIdentified(final Long productId) {
                    product.set(productId);
                }
            });
            controller.readyToIdentify(new IdentificationExecutor() {
                @Override
                public EquipmentData execute(final Channel channel) {
                    return new EquipmentData();
                }
            });
            controller.selectAndRunService(new Finder(), runner);
        });
        assertEquals(SessionState.CONNECTED, session.getState());
        host.start();

        final DeviceUnitDetails details = session.identify(new Handler(), new ProgressMonitor());
        assertNotNull(details);
        assertNull(product.get());

        final UpdateServices updates = session.getMatchingUpdateServices();
        assertEquals(UpdateState.UPDATE_AVAILABLE, updates.getStatus());
        final Request update = updates.getChoice(UpdateType.UPDATE);
        assertEquals("firmware", update.getName());
        assertNull(updates.getChoice(UpdateType.UPDATE_CONTENT_REFRESH));

        final ProgressMonitor sync = new ProgressMonitor();
        session.synchronizeService(update, null, sync);
        assertEquals(SessionState.SERVICE_SYNCHRONIZED, session.getState());
        assertEquals(7L, runner.synchronizedScript.getScriptId());
        assertEquals(1, sync.getWorked());
        assertTrue(sync.isDone());
        assertSame(update, session.getService());

        session.executeService(new Handler(), new ProgressMonitor());
        host.join();
        assertTrue(runner.installed);
        assertEquals(SessionState.SERVICE_COMPLETED, session.getState());
        assertTrue(!session.isActive());
    }

    @Test
    void aServiceCannotRunBeforeItIsSynchronized() {
        final DeviceUnitSessionImpl session = new DeviceUnitSessionImpl(new EquipmentEntry(new StandInUnit()));
        new DeviceUnitLifeCycleController(session);

        assertThrows(ServiceExecutionException.class, () -> session.executeService(new Handler(),
                new ProgressMonitor()));
        assertThrows(IllegalArgumentException.class, () -> session.identify(new Handler(), null));
    }

    @Test
    void aQuestionWithoutAnExecutionCallbackFailsTheSession() {
        final DeviceUnitSessionImpl session = new DeviceUnitSessionImpl(new EquipmentEntry(new StandInUnit()));
        final DeviceUnitCallback callback = new DeviceUnitCallback(new DeviceUnitLifeCycleController(session));

        callback.findOption("group", "caption", new Vector<String>(List.of("a", "b")), "a");

        assertEquals(SessionState.FAILED, session.getState());
    }

    @Test
    void aFailureDuringTheIdentificationFailsIt() {
        final DeviceUnitSessionImpl session = new DeviceUnitSessionImpl(new EquipmentEntry(new StandInUnit()));
        final DeviceUnitLifeCycleController controller = new DeviceUnitLifeCycleController(session);
        final Thread host = new Thread(() -> controller.readyToIdentify(channel -> {
            controller.setFailed("no answer", null);
            return new EquipmentData();
        }));
        host.start();

        // an EmmaException in the product; here its status's hidden plugin id is empty, which Status refuses
        assertThrows(Exception.class, () -> session.identify(new Handler(), new ProgressMonitor()));
        assertEquals(SessionState.FAILED, session.getState());
    }

    @Test
    void anAnswerTheScriptDoesNotOfferGivesNoIndexEvenWithTheDebugFlag() throws Exception {
        final DeviceUnitSessionImpl session = new DeviceUnitSessionImpl(new EquipmentEntry(new StandInUnit()));
        final DeviceUnitLifeCycleController controller = new DeviceUnitLifeCycleController(session);
        final DeviceUnitCallback callback = new DeviceUnitCallback(controller);
        final Vector<String> options = new Vector<String>(List.of("a", "b"));
        final Handler handler = new Handler();
        final AtomicReference<String> answers = new AtomicReference<String>();
        final Thread host = new Thread(() -> {
            controller.readyToIdentify(channel -> {
                handler.answer = "c";
                final String none = callback.findOption("group", "caption", options, "a");
                handler.answer = "b";
                answers.set(none + "|" + callback.findOptionStrict("group", "caption", options, "a"));
                return new EquipmentData();
            });
            controller.selectAndRunService(new Finder(), new Runner());
        });
        host.start();
        DeviceUnitSessionImpl.debugFlag = 1;
        try {
            session.identify(handler, new ProgressMonitor());
        } finally {
            DeviceUnitSessionImpl.debugFlag = 0;
        }
        session.terminate();
        host.join();
        assertEquals("|1", answers.get());
        assertEquals(SessionState.FAILED, session.getState());
    }
}
