/*
 * Tests that WinMobileServiceImpl, driven by a fake RAPI layer, turns device arrivals and removals
 * into DEVICE_ADDED and DEVICE_REMOVED events of the OS device service. Those events carry the
 * instance id that service resolves from the device's host address. A fake device manager maps
 * that one address to INSTANCE_ID, and reflection reaches ServiceFactory's private
 * getOrCreateService to build the OS device service over it. The test then fires the callback the
 * service registered with the RAPI fake and waits for events on a queue. Between arrival and
 * removal it checks lookup by instance id and that a copy reaches the right device.
 */
package com.sonyericsson.cs.winmobile.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sonyericsson.cs.osdeviceservice.api.DeviceChangeEvent;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEventType;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface;
import com.sonyericsson.cs.osdeviceservice.api.NativeService;
import com.sonyericsson.cs.osdeviceservice.api.OSDeviceService;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.factory.ServiceFactory;
import com.sonyericsson.cs.winmobile.api.RAPIDevice;
import com.sonyericsson.cs.winmobile.api.WinMobileNativeApi;

import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class WinMobileServiceImplTest {

    /**
     * Instance id the fake manager gives for the device's host address; events and lookups must
     * carry it.
     */
    private static final String INSTANCE_ID = "USB\\VID_0FCE&PID_0001\\7";

    /** The operating system's device manager, in place of its native layer: knows one device by its host address. */
    private static final class DeviceManager implements NativeService {
        public String[] getDeviceInstanceIdsForConnectedDevices() {
            return new String[0];
        }

        public DeviceNode getDeviceNode(String instanceId) {
            return new DeviceNode(instanceId);
        }

        public void setCallbackInterface(NativeCallbackInterface nci) {
        }

        public USBLocation getUSBLocationForDevInstId(String instanceId) {
            return null;
        }

        public String getDeviceInstanceIdFromIPAddress(String ipAddress) {
            // Only the RAPI device's second constructor argument matches, so an event carrying
            // INSTANCE_ID shows the service resolved the device through that address.
            return "host of device 1".equals(ipAddress) ? INSTANCE_ID : null;
        }
    }

    /** The RAPI layer, in place of the native one: one device, and the copies asked for. */
    private static final class Rapi implements WinMobileNativeApi {
        /**
         * getDeviceById compares getDeviceId() with "device-1", the id the callbacks and the copy
         * check use.
         */
        final RAPIDevice device = new RAPIDevice("device 1", "host of device 1", "device-1", "Phone", 5, 2);
        /**
         * Whatever callback the service registers; the test calls it directly to play the native
         * layer.
         */
        com.sonyericsson.cs.winmobile.api.NativeCallbackInterface callback;
        String copied;

        public void setCallbackInterface(com.sonyericsson.cs.winmobile.api.NativeCallbackInterface callback) {
            this.callback = callback;
        }

        public void copyFileFromPCToRemoteDevice(String deviceId, String sourcePath, String destinationPath,
                boolean overwrite) {
            // Records the copy as deviceId:source>destination, the exact form asserted below.
            copied = deviceId + ":" + sourcePath + ">" + destinationPath;
        }

        public void copyFileFromRemoteDeviceToPC(String deviceId, String sourcePath, String destinationPath,
                boolean overwrite) {
        }

        public void deleteFileOnRemoteDevice(String deviceId, String path) {
        }

        public void createDirectoryOnRemoteDevice(String deviceId, String path) {
        }

        public void deleteDirectoryOnRemoteDevice(String deviceId, String path) {
        }

        public void executeFileOnRemoteDevice(String deviceId, String path, String parameters) {
        }

        public String getTempPathOnRemoteDevice(String deviceId) {
            return null;
        }

        public RAPIDevice[] getConnectedDevices() {
            return new RAPIDevice[] {device};
        }

        public String getSpecialFolder(String deviceId, int csidl) {
            return null;
        }

        public RAPIDevice getDeviceById(String deviceId) {
            return device.getDeviceId().equals(deviceId) ? device : null;
        }
    }

    @Test
    void announcesConnectedDevicesThroughTheOsDeviceServiceAndCopiesToThem() throws Exception {
        // The method is private and static, so it is made accessible and invoked with a null
        // target.
        Method create = ServiceFactory.class.getDeclaredMethod("getOrCreateService", NativeService.class);
        create.setAccessible(true);
        OSDeviceService devices = (OSDeviceService) create.invoke(null, new DeviceManager());
        devices.setDeviceInstanceFilter(null);
        BlockingQueue<DeviceChangeEvent> events = new LinkedBlockingQueue<DeviceChangeEvent>();
        // Events are queued so the test can wait for each with a timeout.
        devices.addDeviceChangeEventListener(events::add);
        Rapi rapi = new Rapi();
        WinMobileServiceImpl service = new WinMobileServiceImpl(rapi);

        service.startRAPIHandling();
        // The arrival is reported by RAPI device id, not by instance id.
        rapi.callback.callbackDeviceAdded("device-1");

        // poll gives null if no event comes within 5 seconds.
        DeviceChangeEvent added = events.poll(5, TimeUnit.SECONDS);
        assertEquals(DeviceEventType.DEVICE_ADDED, added.getSource());
        assertEquals(INSTANCE_ID, added.getInstanceId());
        RAPIDevice device = service.getDeviceByDeviceInstanceId(INSTANCE_ID);
        assertSame(rapi.device, device);
        // Copies go through the RAPIDevice object; the fake records the device id the service
        // passes on.
        service.copyFileFromPCToRemoteDevice(device, "update.cab", "\\Temp\\update.cab", true);
        assertEquals("device-1:update.cab>\\Temp\\update.cab", rapi.copied);

        rapi.callback.callbackDeviceRemoved("device-1");
        assertEquals(DeviceEventType.DEVICE_REMOVED, events.poll(5, TimeUnit.SECONDS).getSource());
        // After the removal callback, the instance id no longer resolves to a device.
        assertNull(service.getDeviceByDeviceInstanceId(INSTANCE_ID));
    }
}
