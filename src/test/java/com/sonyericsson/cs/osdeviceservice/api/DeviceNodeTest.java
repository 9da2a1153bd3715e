package com.sonyericsson.cs.osdeviceservice.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class DeviceNodeTest {

    @Test
    void toStringListsTheInstanceIdAndEachOtherPropertyOnceAlsoWhenTracing() {
        final DeviceNode node = new DeviceNode("USB\\VID_0FCE&PID_ADDE\\1");
        node.getProperties().setProperty("driver", "usbser");
        DeviceChangeEvent.traceEnabled = true;
        try {
            assertEquals("USB\\VID_0FCE&PID_ADDE\\1\ndriverusbser\n",
                    assertTimeoutPreemptively(Duration.ofSeconds(5), node::toString));
        } finally {
            DeviceChangeEvent.traceEnabled = false;
        }
    }
}
