package com.sonyericsson.cs.osdeviceservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.osdeviceservice.api.DeviceChangeEvent;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface;
import com.sonyericsson.cs.osdeviceservice.api.NativeService;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class AddEventQueueEaterTest {

    /** The native layer, which knows only the devices whose id starts with USB. */
    private static final class DeviceManager implements NativeService {
        @Override
        public String[] getDeviceInstanceIdsForConnectedDevices() {
            return new String[0];
        }

        @Override
        public DeviceNode getDeviceNode(final String instanceId) {
            if (!instanceId.startsWith("USB")) {
                throw new IllegalArgumentException("no such device: " + instanceId);
            }
            return new DeviceNode(instanceId);
        }

        @Override
        public void setCallbackInterface(final NativeCallbackInterface nci) {
        }

        @Override
        public USBLocation getUSBLocationForDevInstId(final String instanceId) {
            return null;
        }

        @Override
        public String getDeviceInstanceIdFromIPAddress(final String ipAddress) {
            return null;
        }
    }

    @Test
    void aDeviceTheNativeLayerRejectsDoesNotStopLaterAddedEvents() throws Exception {
        final OSDeviceServiceImpl service = new OSDeviceServiceImpl(new DeviceManager());
        final BlockingQueue<DeviceChangeEvent> events = new LinkedBlockingQueue<DeviceChangeEvent>();
        service.addDeviceChangeEventListener(events::add);

        service.forceDeviceAdded("PCI\\VEN_8086\\2");
        service.forceDeviceAdded("USB\\VID_0FCE&PID_ADDE\\1");

        assertEquals("USB\\VID_0FCE&PID_ADDE\\1", events.poll(5, TimeUnit.SECONDS).getInstanceId());
    }
}
