package com.sonyericsson.cs.ma3.core.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigEntry;
import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigurationService;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

/**
 * The bundle start registers the device configuration read from the bundle's configuration file;
 * in the tests that is the test's own file (test resources come first), with one profile.
 */
class ActivatorTest {

    private static DeviceNode node(String hardwareId) {
        Properties properties = new Properties();
        properties.put("HardwareId", hardwareId);
        return new DeviceNode(hardwareId + "\\1", properties);
    }

    @Test
    void theRegisteredConfigurationKnowsOnlyTheNodesOfItsProfile() throws Exception {
        BundleContext context = testsupport.Equinox.start();
        new Activator().start(context);

        DeviceConfigurationService config =
                context.getService(context.getServiceReference(DeviceConfigurationService.class));

        DeviceConfigEntry entry = config.findConfig(node("USB\\VID_0FCE&PID_ADDE&MI_00"));
        assertEquals(4, entry.getTypeId());
        assertEquals(2, entry.getChannelConfigs().get(0).getType());
        assertNull(config.findConfig(node("USB\\VID_0FCE&PID_0001&MI_00")));
    }
}
