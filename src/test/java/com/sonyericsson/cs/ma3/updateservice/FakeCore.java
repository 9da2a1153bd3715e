/*
 * Stands in for the core in the update wizard's tests by playing the device manager and every
 * model it hands out on one object, so each getter returns this. Tests read and change its public
 * fields directly: the products, the connector types, the registered session listeners, the logged
 * events, the procedure given for any product, and how often device management was stopped. Steps
 * register their session listeners here, and tests then fire phone events at those listeners
 * themselves.
 */
package com.sonyericsson.cs.ma3.updateservice;

import com.sonyericsson.cs.ma.common.types.CommunicationMode;
import com.sonyericsson.cs.ma.common.types.FlashModeButton;
import com.sonyericsson.cs.ma.common.types.FormFactor;
import com.sonyericsson.cs.ma.common.types.InstructionType;
import com.sonyericsson.cs.ma.common.types.PhysicalLayout;
import com.sonyericsson.cs.ma.common.types.SocketPlacement;
import com.sonyericsson.cs.ma.common.types.SocketType;
import com.sonyericsson.cs.ma.device.identity.TacCode;
import com.sonyericsson.cs.ma.fc.domain.product.ConnectionInfo;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductIdentifier;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma3.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorChangeListener;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitModel;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionListener;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitKey;
import com.sonyericsson.cs.ma3.core.instruction.Instruction;
import com.sonyericsson.cs.ma3.core.instruction.InstructionGuide;
import com.sonyericsson.cs.ma3.core.instruction.InstructionSource;
import com.sonyericsson.cs.ma3.core.service.DeviceManager;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A made-up core session for the wizard's tests: a few products, their connection steps, the
 * connectors present and the phones that arrive, as the core would report them.
 */
public class FakeCore implements DeviceManager, ProductRepository, UsageEventCollector, ConnectorManager,
        DeviceUnitModel, InstructionSource {

    /**
     * Public and mutable so that tests can read or add products; findProduct and getProducts both
     * use this same list.
     */
    public final List<Product> products = new ArrayList<>();
    /**
     * Returned by getConnectorTypes and empty unless a test adds a type such as USB.
     */
    public final List<ConnectorType> connectorTypes = new ArrayList<>();
    /**
     * Copy-on-write because a step's thread adds and removes listeners while the test thread reads
     * and iterates over the list.
     */
    public final List<SessionListener> sessionListeners = new CopyOnWriteArrayList<>();
    /**
     * logEvent and reportError append here from whichever thread calls them.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * findProcedure returns this for every product; a test sets it to null to model a product that
     * has no procedure.
     */
    public InstructionGuide procedure = guide(2);
    /**
     * Counts the calls to stopDeviceManagement.
     */
    public int stops;

    public FakeCore() {
        // The dates are 1000, 3000 and 2000 ms, so sorting newest first orders the products P2,
        // P3, P1.
        products.add(product("P1", "Alpha", FormFactor.Slider, 1000));
        products.add(product("P2", "Beta", FormFactor.Clamshell, 3000));
        products.add(product("P3", "Gamma", FormFactor.Slider, 2000));
    }

    /**
     * All products share the same connection info and empty lists; only the name, the single
     * market name, the form factor and the date vary.
     */
    public static Product product(final String name, final String market, final FormFactor formFactor, final long date) {
        return new Product(null, name, Arrays.asList(new MarketName(market)), Collections.emptyList(), new Date(date),
                Collections.emptyList(), formFactor, null,
                new ConnectionInfo(InstructionType.FAST_PORT_C, CommunicationMode.USB, PhysicalLayout.PHONE_GENERIC,
                        SocketType.FastPort, SocketPlacement.BOTTOM_MIDDLE, FlashModeButton.Button_C),
                false);
    }

    /** Connection steps as the core's instruction source gives them: a USB guide with n steps. */
    public static InstructionGuide guide(final int steps) {
        // Each instruction gives back the text step 0, step 1 and so on; the text is held in a
        // fresh final local on each pass, so every lambda captures its own string.
        final List<Instruction> list = new ArrayList<>();
        for (int i = 0; i < steps; i++) {
            final String text = "step " + i;
            list.add(() -> text);
        }
        return new InstructionGuide() {
            public String getName() {
                return "usb";
            }

            public ConnectorType getConnectorType() {
                return ConnectorType.USB;
            }

            // Preparation and wait steps are empty, while connection, completion and finish steps
            // all return the same list.
            public List<Instruction> getPreparationSteps() {
                return Collections.emptyList();
            }

            public List<Instruction> getConnectionSteps() {
                return list;
            }

            public List<Instruction> getWaitSteps() {
                return Collections.emptyList();
            }

            public List<Instruction> getCompletionSteps() {
                return list;
            }

            public List<Instruction> getFinishSteps() {
                return list;
            }
        };
    }

    // DeviceManager

    public void startDeviceManagement() {
    }

    public void stopDeviceManagement() {
        stops++;
    }

    /**
     * Each model getter returns this object, so listeners, events and counts are shared across all
     * its roles.
     */
    public ProductRepository getProductRepository() {
        return this;
    }

    public UsageEventCollector getUsageEventCollector() {
        return this;
    }

    public ConnectorManager getConnectorModel() {
        return this;
    }

    public DeviceUnitModel getDeviceUnitModel() {
        return this;
    }

    public InstructionSource getUpdateProcedureRepository() {
        return this;
    }

    // ProductRepository

    public List<Product> getProducts() {
        return products;
    }

    public Product findProduct(final ProductIdentifier id) {
        for (final Product product : products) {
            // Compares the product name with the identifier's value, so the name a FakePhone
            // reports picks its product here; the method returns null when no name matches.
            if (product.getProductName().equals(id.getValue())) {
                return product;
            }
        }
        return null;
    }

    public Product findByTac(final TacCode tac) {
        // No product is ever found by TAC.
        return null;
    }

    // UsageEventCollector

    public void logEvent(final String event) {
        events.add(event);
    }

    public void logEvent(final String event, final String value) {
        // The two parts are joined with no separator: event X with value 1 is logged as X1.
        events.add(event + value);
    }

    public void reportError(final String event, final Throwable error) {
        // The error is appended through its toString.
        events.add(event + error);
    }

    // ConnectorManager

    public List<Connector> getConnectors() {
        // No connector is ever reported, and connector change listeners are neither stored nor
        // notified.
        return Collections.emptyList();
    }

    public List<ConnectorType> getConnectorTypes() {
        return connectorTypes;
    }

    public void addListener(final ConnectorChangeListener listener) {
    }

    public void removeListener(final ConnectorChangeListener listener) {
    }

    // DeviceUnitModel

    public void addListener(final SessionListener listener) {
        sessionListeners.add(listener);
    }

    public void removeListener(final SessionListener listener) {
        sessionListeners.remove(listener);
    }

    public List<DeviceUnitKey> getDeviceUnits() {
        return Collections.emptyList();
    }

    // InstructionSource

    public Locale setLocale(final Locale locale) {
        // The locale passed in is handed back, but getLocale keeps answering English.
        return locale;
    }

    public Locale getLocale() {
        return Locale.ENGLISH;
    }

    public InstructionGuide findProcedure(final Product product) {
        // Gives the same guide whatever product is asked for.
        return procedure;
    }
}
