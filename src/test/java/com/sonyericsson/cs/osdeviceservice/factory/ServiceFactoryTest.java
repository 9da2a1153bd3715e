/*
 * Checks the device service that ServiceFactory builds over a fake native device manager, which
 * reports one USB instance and one PCI instance. Change events reach the test through a blocking
 * queue that the listener fills, so the test polls with a timeout. Native removal callbacks are
 * sent by casting the service to the callback interface.
 */
package com.sonyericsson.cs.osdeviceservice.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.osdeviceservice.api.DeviceChangeEvent;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEventType;
import com.sonyericsson.cs.osdeviceservice.api.DeviceFilter;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface;
import com.sonyericsson.cs.osdeviceservice.api.NativeService;
import com.sonyericsson.cs.osdeviceservice.api.OSDeviceService;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ServiceFactoryTest {

    /** The operating system's device manager, in place of the native layer. */
    private static final class DeviceManager implements NativeService {
        /**
         * Set by the service through setCallbackInterface; the tests do not read it.
         */
        NativeCallbackInterface callback;

        @Override
        public String[] getDeviceInstanceIdsForConnectedDevices() {
            // The backslashes are doubled for Java, so the ids are USB\VID_0FCE&PID_ADDE\1 and
            // PCI\VEN_8086\2.
            return new String[] {"USB\\VID_0FCE&PID_ADDE\\1", "PCI\\VEN_8086\\2"};
        }

        @Override
        public DeviceNode getDeviceNode(final String instanceId) {
            return new DeviceNode(instanceId);
        }

        @Override
        public void setCallbackInterface(final NativeCallbackInterface nci) {
            callback = nci;
        }

        @Override
        public USBLocation getUSBLocationForDevInstId(final String instanceId) {
            // The location names the id it was asked for, so a test can see which id reached the
            // native layer.
            return new USBLocation("hub of " + instanceId, 3);
        }

        @Override
        public String getDeviceInstanceIdFromIPAddress(final String ipAddress) {
            return null;
        }
    }

    /**
     * Reduces nodes to their instance ids so that lists compare as plain strings.
     */
    private static List<String> ids(final List<DeviceNode> nodes) {
        List<String> ids = new ArrayList<String>();
        for (DeviceNode node : nodes) {
            ids.add(node.getInstanceId());
        }
        return ids;
    }

    @Test
    void reportsConnectedDevicesAndChangesThatPassTheFilter() throws Exception {
        DeviceManager deviceManager = new DeviceManager();
        OSDeviceService service = ServiceFactory.getOrCreateService(deviceManager);
        BlockingQueue<DeviceChangeEvent> events = new LinkedBlockingQueue<DeviceChangeEvent>();
        // The listener may be called from another thread; the queue lets the test wait for each
        // event.
        service.addDeviceChangeEventListener(events::add);

        // With no filter, both connected ids are reported.
        service.setDeviceInstanceFilter(null);
        assertEquals(2, service.getConnectedDevices().size());

        // With this filter the test expects only the USB id, the one for which excludes answers
        // true, both in the listing and in the events.
        service.setDeviceInstanceFilter(new DeviceFilter() {
            @Override
            public boolean excludes(final String instanceId) {
                return instanceId.startsWith("USB");
            }

            @Override
            public boolean matches(final String instanceId) {
                return false;
            }
        });
        assertEquals(List.of("USB\\VID_0FCE&PID_ADDE\\1"), ids(service.getConnectedDevices()));

        // A forced addition produces a DEVICE_ADDED event that carries the device node.
        service.forceDeviceAdded("USB\\VID_0FCE&PID_ADDE\\1");
        DeviceChangeEvent added = events.poll(5, TimeUnit.SECONDS);
        assertEquals(DeviceEventType.DEVICE_ADDED, added.getSource());
        assertEquals("USB\\VID_0FCE&PID_ADDE\\1", added.getDevice().getInstanceId());

        ((NativeCallbackInterface) service).callbackDeviceRemoved("PCI\\VEN_8086\\2");
        ((NativeCallbackInterface) service).callbackDeviceRemoved("USB\\VID_0FCE&PID_ADDE\\1");
        // The PCI removal raises no event under the filter, so the first event is the USB removal,
        // which carries the id but no node.
        DeviceChangeEvent removed = events.poll(5, TimeUnit.SECONDS);
        assertEquals(DeviceEventType.DEVICE_REMOVED, removed.getSource());
        assertEquals("USB\\VID_0FCE&PID_ADDE\\1", removed.getInstanceId());
        assertNull(removed.getDevice());
        // A short final poll confirms that no event for the PCI id arrives afterwards.
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    void locatesUsbDevicesByInstanceIdOnly() {
        OSDeviceService service = ServiceFactory.getOrCreateService(new DeviceManager());
        // USBLocation must compare by value for this equality; the fake prefixes "hub of " to the
        // id.
        assertEquals(new USBLocation("hub of USB\\1", 3), service.getUSBLocation("USB\\1"));
        // An empty instance id and a null IP address are both refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> service.getUSBLocation(""));
        assertThrows(IllegalArgumentException.class, () -> service.getDeviceInstanceIdFromIPAddress(null));
    }
}
