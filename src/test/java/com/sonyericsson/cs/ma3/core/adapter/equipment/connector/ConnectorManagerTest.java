/*
 * Tests a connector model that holds USB mini-B connectors, each built around a box device, and
 * also tests the connector's own removal of the unit in the box. In one test an EventWorker
 * carries the model's added and removed events to a listener that puts them on a blocking queue,
 * and the test thread polls that queue with a timeout. The other tests build the model without a
 * worker and only query it, or call the connector directly. The box reports its phone under
 * component id 6 only while a phone is set, so removal can be checked on both a full and an empty
 * box.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.core.adapter.events.EventWorker;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorEvent;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorEventType;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceUnit;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.LocationType;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UsbMiniBDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.unit.handle.UnitHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The connector model fed with a mini-B USB box as the device management hands it over: the
 * model's change reaches the UI's listener on the event worker's thread.
 */
@Timeout(20)
class ConnectorManagerTest {

    /** A phone sitting in the box. */
    private static final class StandInPhone implements DeviceUnit {
        /**
         * Records every release made through this phone's unit handles, so a test can check that
         * removing the unit released the phone exactly once.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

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
            return "phone";
        }

        @Override
        public UnitHandle getUnitHandle() {
            // Each call returns a new handle, but every handle writes into the same calls list, so
            // the list counts releases across all handles given out.
            return new UnitHandle() {
                @Override
                public void release() {
                    calls.add("released");
                }
            };
        }
    }

    /** A mini-B USB box holding at most one phone, under component id 6. */
    private static final class StandInBox implements UsbMiniBDevice {
        ComponentHandle phone;

        @Override
        public int getTypeId() {
            return 13;
        }

        @Override
        public ComponentHandle getConnectorDevice() {
            return null;
        }

        @Override
        public String getDefaultName() {
            return "box";
        }

        @Override
        public int[] getDeviceIds() {
            // The box has no ids until a test sets phone; after that it reports only id 6, the one
            // id that getDevice answers.
            return phone == null ? new int[0] : new int[] { 6 };
        }

        @Override
        public ComponentHandle getDevice(final int deviceId) {
            return deviceId == 6 ? phone : null;
        }

        @Override
        public PhysicalLocation getPhysicalLocation() {
            return new PhysicalLocation(LocationType.USB, "1-2");
        }

        @Override
        public void reset() {
        }
    }

    /**
     * JUnit Jupiter's default lifecycle creates a new instance for each test, so each test gets
     * its own worker, and stopWorker stops it afterwards.
     */
    private final EventWorker worker = new EventWorker();

    @AfterEach
    void stopWorker() {
        worker.stop();
    }

    @Test
    void anAddedAndARemovedConnectorReachTheListenerInOrder() throws Exception {
        // The worker must be running before the model hands it events; otherwise the poll below
        // would wait out its ten seconds, return null and fail on getType.
        worker.start();
        final ConnectorManager model = new ConnectorManager(worker);
        final BlockingQueue<ConnectorEvent> seen = new LinkedBlockingQueue<ConnectorEvent>();
        // The listener only enqueues, so the test thread sees events in delivery order, and
        // polling with a timeout means a lost event cannot hang the test up to the class Timeout.
        model.addListener(seen::add);
        final StandInBox box = new StandInBox();
        final UsbMiniBConnector connector = new UsbMiniBConnector(box, unit -> { });

        model.addConnector(connector);

        final ConnectorEvent added = seen.poll(10, TimeUnit.SECONDS);
        assertEquals(ConnectorEventType.CONNECTOR_ADDED, added.getType());
        assertSame(connector, added.getConnector());
        assertEquals(ConnectorType.SEMUTS, added.getConnector().getConnectorType());
        // By the time the added event has arrived, the model lists the SEMUTS type once and maps
        // the box back to its connector.
        assertEquals(Collections.singletonList(ConnectorType.SEMUTS), model.getConnectorTypes());
        assertSame(connector, model.findConnector(box));

        model.removeConnector(connector);

        assertEquals(ConnectorEventType.CONNECTOR_REMOVED, seen.poll(10, TimeUnit.SECONDS).getType());
        assertTrue(model.getConnectors().isEmpty());
        // Once the connector is removed, the box no longer resolves to any connector, so the
        // lookup gives null.
        assertNull(model.findConnector(box));
    }

    @Test
    void aPhoneIsFoundThroughTheBoxItSitsIn() {
        // No worker is needed here because this test only queries the model; any events that
        // addConnector raises go unobserved.
        final ConnectorManager model = new ConnectorManager(null);
        final StandInBox box = new StandInBox();
        final UsbMiniBConnector connector = new UsbMiniBConnector(box, unit -> { });
        model.addConnector(connector);
        // This handle's getConnectorDevice is the box, so the model is expected to find the
        // connector through the box the component sits in.
        final ComponentHandle phoneInBox = new ComponentHandle() {
            @Override
            public int getTypeId() {
                return 12;
            }

            @Override
            public ComponentHandle getConnectorDevice() {
                return box;
            }

            @Override
            public String getDefaultName() {
                return "phone";
            }
        };

        assertSame(connector, model.findConnector(phoneInBox));
        // A phone with no connector device gives null, while the box itself, looked up as a unit,
        // resolves to its connector.
        assertNull(model.findUnitConnector(new StandInPhone()));
        assertSame(connector, model.findUnitConnector(box));
    }

    @Test
    void removingTheUnitTellsTheListenerAndReleasesThePhone() {
        final StandInBox box = new StandInBox();
        final StandInPhone phone = new StandInPhone();
        // With the phone in place, the box reports id 6 and getDevice(6) returns this phone.
        box.phone = phone;
        final List<DeviceUnit> removed = new ArrayList<DeviceUnit>();
        // The removal callback collects whatever units the connector hands it; the assertions
        // below expect the phone exactly once, together with one release of its handle.
        final UsbMiniBConnector connector = new UsbMiniBConnector(box, removed::add);

        connector.removeUnit();

        assertEquals(Collections.singletonList(phone), removed);
        assertEquals(Collections.singletonList("released"), phone.calls);
    }

    @Test
    void removingTheUnitOfAnEmptyBoxDoesNothing() {
        final List<DeviceUnit> removed = new ArrayList<DeviceUnit>();
        // With no phone set, the box reports no ids, so removeUnit has nothing to pass to the
        // callback.
        final UsbMiniBConnector connector = new UsbMiniBConnector(new StandInBox(), removed::add);

        connector.removeUnit();

        assertTrue(removed.isEmpty());
    }
}
