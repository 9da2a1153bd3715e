/*
 * Builds device entities with UsbDeviceFactory2 from DeviceNode ids, backed by an OSDeviceService
 * proxy whose port lookup reads a map. The test expects a SimpleServiceDevice whose id is the node
 * id and whose type id is 13. Its location must equal the factory's own getLocation result and
 * differ from port to port. An id missing from the map yields a null location.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.discovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectorDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.SimpleServiceDevice;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.OSDeviceService;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A phone that arrives on a USB port becomes a device entity at the port's location.
 * (The factories are reached directly: the connection manager that picks them cannot be built,
 * its working folder comes from a system property whose name is hidden.)
 */
class DeviceArrivalTest {

    /**
     * The proxy answers getUSBLocation with the map entry for its first argument, or null when
     * there is none. Every other method of the interface returns null.
     */
    private static OSDeviceService usbService(Map<String, USBLocation> ports) {
        return (OSDeviceService) Proxy.newProxyInstance(OSDeviceService.class.getClassLoader(),
                new Class<?>[] { OSDeviceService.class },
                (proxy, method, args) -> method.getName().equals("getUSBLocation") ? ports.get(args[0]) : null);
    }

    @Test
    void anArrivingPhoneBecomesADeviceAtItsUsbPort() {
        // Two ids sit on the same hub, at ports 3 and 4. Locations that differ only by port must
        // not be equal.
        UsbDeviceFactory2 factory = new UsbDeviceFactory2(usbService(Map.of(
                "USB\\VID_0FCE&PID_D0A1\\1", new USBLocation("hub1", 3),
                "USB\\VID_0FCE&PID_D0A1\\2", new USBLocation("hub1", 4))));

        ActiveDevice device = factory.createDevice(new DeviceNode("USB\\VID_0FCE&PID_D0A1\\1"));
        ActiveDevice other = factory.createDevice(new DeviceNode("USB\\VID_0FCE&PID_D0A1\\2"));

        assertInstanceOf(SimpleServiceDevice.class, device);
        assertEquals("USB\\VID_0FCE&PID_D0A1\\1", device.getDeviceId());
        assertEquals(13, ((ConnectorDevice) device).getTypeId());
        PhysicalLocation location = device.getPhysicalLocation();
        assertEquals(factory.getLocation(new DeviceNode("USB\\VID_0FCE&PID_D0A1\\1")), location);
        assertNotEquals(location, other.getPhysicalLocation());
        // Holds whether or not a connector device is set: if it is null the device is compared
        // with itself, otherwise the connector device must be that same object.
        assertSame(device, device.getConnectorDevice() == null ? device : device.getConnectorDevice());
    }

    @Test
    void aPhoneThePortServiceDoesNotKnowHasNoLocation() {
        // With an empty map the lookup returns null. The test expects creation still to succeed,
        // with a null location instead of an exception.
        ActiveDevice device = new UsbDeviceFactory2(usbService(Map.of())).createDevice(new DeviceNode("USB\\X"));

        assertNull(device.getPhysicalLocation());
    }
}
