package com.sonyericsson.cs.ma3.updateservice.flow;

import static com.sonyericsson.cs.ma3.updateservice.Screens.await;
import static com.sonyericsson.cs.ma3.updateservice.Screens.button;
import static com.sonyericsson.cs.ma3.updateservice.Screens.click;
import static com.sonyericsson.cs.ma3.updateservice.Screens.shown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.sonyericsson.cs.generic.progress.ProgressHandler;
import com.sonyericsson.cs.ma.fc.domain.exception.SynchronizationException;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.service.Request;
import com.sonyericsson.cs.ma3.core.update.UpdateType;
import com.sonyericsson.cs.ma3.updateservice.ApplicationPagePlayer;
import com.sonyericsson.cs.ma3.updateservice.FakeCore;
import com.sonyericsson.cs.ma3.updateservice.Screens;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateViewImpl;
import com.sonyericsson.cs.ma3.updateservice.model.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.model.ProductKey;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.settings.PreferenceManager;
import com.sonyericsson.cs.ma3.updateservice.settings.PreferenceStore;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.Equinox;

/**
 * The wizard's steps, each through StepFactory on the application's window, with a made-up core
 * session: the buttons of each page lead to the next step the step gives.
 */
class WizardStepsTest {

    private static UpdateViewImpl view;
    private static final ExecutorService steps = Executors.newCachedThreadPool();
    private static PreferenceStore settings;

    private FakeCore core;
    private UpdateState state;
    private Future<ListItem> running;

    @BeforeAll
    static void openWindow() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Equinox.start();
        settings = PreferenceManager.getInstance().getStore();
        view = Screens.openWindow();
    }

    @AfterAll
    static void closeWindow() throws Exception {
        if (view != null) {
            Screens.closeWindow(view);
        }
        steps.shutdownNow();
    }

    @AfterEach
    void endStep() {
        if (running != null) {
            running.cancel(true);
        }
    }

    @BeforeEach
    void newSession() {
        core = new FakeCore();
        state = new UpdateState(false);
    }

    private Future<ListItem> run(final ListItem page) throws Exception {
        final StepFactory factory = new StepFactory(state, core, settings, product -> true);
        running = Screens.start(steps, () -> factory.createStep(page).execute(view));
        return running;
    }

    private static ListItem result(final Future<ListItem> step) throws Exception {
        return step.get(10, TimeUnit.SECONDS);
    }

    private static JTable table() throws Exception {
        return shown(JTable.class);
    }

    private static Product selected(final JTable table) throws Exception {
        final Object[] value = new Object[1];
        SwingUtilities.invokeAndWait(() -> value[0] = table.getSelectedRow() < 0 || table.getSelectedColumn() < 0
                ? null : table.getValueAt(table.getSelectedRow(), table.getSelectedColumn()));
        return (Product) value[0];
    }

    @Test
    void welcomeStartNeedsTheLicenceAndLeadsToTheProducts() throws Exception {
        final Future<ListItem> step = run(ListItem.Welcome);
        final AbstractButton start = button("StartActionListener");
        assertFalse(start.isEnabled(), "the licence is not accepted yet");

        click(shown(JCheckBox.class));
        assertTrue(start.isEnabled());
        assertTrue(state.isPending(), "the step keeps the licence accepted");

        click(start);
        assertEquals(ListItem.Product, result(step));
    }

    @Test
    void playerShowsThePagesTheStepsLeadTo() throws Exception {
        final ApplicationPagePlayer player = new ApplicationPagePlayer(view,
                new StepFactory(state, core, settings, product -> true), core);
        final Future<ListItem> playing = Screens.start(steps, () -> {
            player.play();
            return null;
        });
        click(shown(JCheckBox.class));
        click(button("StartActionListener"));
        click(button("ProductListView$1"));
        click(button("ExitActionListener"));
        assertNull(result(playing));

        final List<String> pages = new ArrayList<>(core.events);
        pages.retainAll(Arrays.asList("Welcome", "Product"));
        assertEquals(Arrays.asList("Welcome", "Product", "Welcome"), pages);
    }

    @Test
    void productsShowTheLastOneChosenAndNextLeadsToConnect() throws Exception {
        settings.put(ProductKey.LAST_PRODUCT, "P2");
        settings.flush();
        final Future<ListItem> step = run(ListItem.Product);
        final JTable table = table();
        assertEquals("P2", await(() -> {
            final Product product = selected(table);
            return product == null ? null : product.getProductName();
        }, "the last product selected"));

        // newest first: P2, P3, P1
        SwingUtilities.invokeAndWait(() -> table.changeSelection(0, 1, false, false));
        final AbstractButton next = button("NextActionListener");
        assertTrue(next.isEnabled());
        click(next);

        assertEquals(ListItem.Connect, result(step));
        assertEquals("P3", state.getProduct().getProductName());
        assertEquals("P3", settings.get(ProductKey.LAST_PRODUCT));
    }

    @Test
    void productsRefuseAnEmptySelection() throws Exception {
        settings.put(ProductKey.LAST_PRODUCT, "");
        settings.flush();
        final Future<ListItem> step = run(ListItem.Product);
        final JTable table = table();
        final AbstractButton next = button("NextActionListener");
        SwingUtilities.invokeAndWait(() -> table.changeSelection(0, 4, false, false));
        assertFalse(next.isEnabled(), "an empty cell is no product");
        click(next);
        assertFalse(step.isDone());

        click(button("ProductListView$1"));
        assertEquals(ListItem.Welcome, result(step));
        assertEquals("", settings.get(ProductKey.LAST_PRODUCT), "nothing chosen, nothing stored");
        assertNull(state.getProduct());
    }

    @Test
    void productsNextWithoutASelectionShowsTheProductsAgain() throws Exception {
        settings.put(ProductKey.LAST_PRODUCT, "");
        settings.flush();
        final Future<ListItem> step = run(ListItem.Product);
        final JTable table = table();
        final AbstractButton next = button("NextActionListener");
        SwingUtilities.invokeAndWait(() -> {
            table.clearSelection();
            next.setEnabled(true);
        });
        click(next);

        assertEquals(ListItem.Product, result(step));
        assertNull(state.getProduct());
    }

    @Test
    void connectWaitsForTheConnectorAndBackReturnsToTheProducts() throws Exception {
        state.setProduct(core.products.get(0));
        final Future<ListItem> step = run(ListItem.Connect);
        final AbstractButton back = button("BackAction");
        assertFalse(step.isDone(), "no USB connector yet");

        // the page's back button answers once the step waits for the connector
        await(() -> {
            click(back);
            return step.isDone();
        }, "the step ended by back");
        assertEquals(ListItem.Product, result(step));
        assertEquals(1, core.stops, "device management stopped");
    }

    @Test
    void connectRefusesAProductWithoutUpdateProcedure() throws Exception {
        core.procedure = null;
        state.setProduct(core.products.get(0));
        final Future<ListItem> step = run(ListItem.Connect);
        assertEquals(ListItem.Product, result(step));
        assertEquals(1, core.stops, "device management stopped");
    }

    @Test
    void detectedPhoneWithAnUpdateLeadsToTheConfirmPage() throws Exception {
        core.connectorTypes.add(ConnectorType.USB);
        state.setProduct(core.products.get(0));
        final Request update = FakePhone.service(7, UpdateType.UPDATE);
        final FakePhone phone = new FakePhone("P3", Arrays.asList(update));
        final Future<ListItem> step = run(ListItem.Connect);
        await(() -> !core.sessionListeners.isEmpty(), "waiting for the phone");

        core.sessionListeners.get(0).onSessionEvent(phone.arrived());

        assertEquals(ListItem.Confirm, result(step));
        assertEquals("P3", state.getProduct().getProductName(), "the phone identified is the product");
        assertSame(phone, state.getSession());
        assertSame(update, state.getPrimaryStep());
        assertNull(state.getSecondaryStep());
    }

    @Test
    void detectedPhoneWithoutUpdatesLeadsToTheFinishedPage() throws Exception {
        core.connectorTypes.add(ConnectorType.USB);
        state.setProduct(core.products.get(0));
        final Future<ListItem> step = run(ListItem.Connect);
        await(() -> !core.sessionListeners.isEmpty(), "waiting for the phone");

        core.sessionListeners.get(0).onSessionEvent(new FakePhone("P1", Collections.emptyList()).arrived());

        assertEquals(ListItem.Finished, result(step));
        assertEquals(UpdateResult.NoUpdates, state.getUpdateStatus());
        assertTrue(core.sessionListeners.isEmpty(), "the step no longer listens");
    }

    @Test
    void confirmPageInstallsTheChoiceOrCancels() throws Exception {
        final Request update = FakePhone.service(7, UpdateType.UPDATE);
        state.setProduct(core.products.get(0));
        state.setSteps(update, FakePhone.service(8, UpdateType.UPDATE_CONTENT_REFRESH),
                com.sonyericsson.cs.ma3.core.model.UpdateState.UPDATE_AVAILABLE);
        Future<ListItem> step = run(ListItem.Confirm);
        click(button("RefreshActionListener"));
        assertEquals(ListItem.Install, result(step));
        assertSame(update, state.getFlowStep(), "the update is chosen first");

        step = run(ListItem.Confirm);
        click(button("CancelActionListener"));
        assertEquals(ListItem.Product, result(step));
        assertEquals(1, core.stops, "device management stopped");
    }

    @Test
    void installSynchronizesAndRunsTheService() throws Exception {
        final Request update = FakePhone.service(7, UpdateType.UPDATE);
        final FakePhone phone = new FakePhone("P1", Arrays.asList(update));
        state.setProduct(core.products.get(0));
        state.setSession(phone);
        state.setFlowStep(update);

        assertEquals(ListItem.Finished, result(run(ListItem.Install)));
        assertSame(update, phone.synchronizedService);
        assertTrue(phone.syncChannel instanceof ProgressHandler, "the page shows the download");
        assertTrue(phone.executed);
        assertEquals(UpdateResult.UpdateSuccessful, state.getUpdateStatus());
    }

    @Test
    void installThatCannotDownloadFails() throws Exception {
        final FakePhone phone = new FakePhone("P1", Collections.emptyList());
        phone.syncFailure = new SynchronizationException("no server");
        state.setProduct(core.products.get(0));
        state.setSession(phone);

        assertEquals(ListItem.Finished, result(run(ListItem.Install)));
        assertFalse(phone.executed);
        assertEquals(UpdateResult.UpdateFailed, state.getUpdateStatus());
        assertEquals(ErrorCode.DOWNLOAD_FAILED, state.getFailure());
    }

    @Test
    void finishedPageOffersAnotherUpdateOrExit() throws Exception {
        state.setProduct(core.products.get(0));
        state.setProcedure(core.procedure);
        state.setUpdateStatus(UpdateResult.UpdateSuccessful);
        Future<ListItem> step = run(ListItem.Finished);
        click(button("ExitButtonListener"));
        assertNull(result(step));

        state.setFailure(ErrorCode.PRODUCT_DISCONNECTED);
        step = run(ListItem.Finished);
        click(button("BackButtonListener"));
        assertEquals(ListItem.Product, result(step));
    }
}
