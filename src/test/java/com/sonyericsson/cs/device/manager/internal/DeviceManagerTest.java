/*
 * Tests the argument checks of the device manager and how a filter chain sums up its device
 * instances. The stub instances below answer only for the filter name "filter".
 */
package com.sonyericsson.cs.device.manager.internal;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.manager.DeviceInstanceMatchFactory;
import com.sonyericsson.cs.device.manager.api.DeviceInstanceInfo;
import com.sonyericsson.cs.device.manager.api.DeviceInstanceMatch;
import com.sonyericsson.cs.device.manager.api.DeviceManager;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

class DeviceManagerTest {

    @Test
    void countAndRemoveRejectTypeZeroThatListingAccepts() {
        DeviceManager manager = new DeviceManagerImpl();
        DeviceInstanceMatch[] matches = { DeviceInstanceMatchFactory.create(1, "USB.*") };
        // Listing with 0 and 2 must not throw. The count and remove calls below do throw with zero
        // arguments.
        manager.getDeviceInstanceIds(0, 2);
        assertThrows(IllegalArgumentException.class, () -> manager.countDeviceInstances(matches, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> manager.removeDeviceInstances(matches, 0, 0));
        // Listing still rejects other argument pairs, such as 1 and 3.
        assertThrows(IllegalArgumentException.class, () -> manager.getDeviceInstanceIds(1, 3));
        // The match factory also rejects some inputs, and this pins one such pair.
        assertThrows(IllegalArgumentException.class, () -> DeviceInstanceMatchFactory.create(0xD064, "phone one"));
    }

    @Test
    void rebootCountsOnlyInstancesCarryingTheFilter() {
        // The first instance needs a reboot but lacks the filter. The second has the filter and
        // needs no reboot. So no counted instance needs a reboot, and not all of them have the
        // filter.
        DeviceFilterChainImpl chain = new DeviceFilterChainImpl(new LinkedList<>(Arrays.asList(
                info(false, true), info(true, false))), "filter");
        assertFalse(chain.anyRebootRequired());
        assertFalse(chain.allHaveUpperFilter());
        // A null list of instances counts as all having the filter.
        assertTrue(new DeviceFilterChainImpl(null, "filter").allHaveUpperFilter());
    }

    /**
     * The stub reports the filter only when hasFilter is set and the asked name is exactly
     * "filter".
     */
    private static DeviceInstanceInfo info(final boolean hasFilter, final boolean reboot) {
        return new DeviceInstanceInfo() {
            @Override
            public boolean hasUpperFilter(final String filterName) {
                return hasFilter && "filter".equals(filterName);
            }

            @Override
            public boolean isRebootRequired() {
                return reboot;
            }
        };
    }
}
