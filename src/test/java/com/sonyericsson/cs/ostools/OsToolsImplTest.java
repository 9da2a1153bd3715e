/*
 * Checks that OsTools leaves RAPI switching alone while Windows Mobile devices are counted as
 * connected. It uses a fake native layer that counts every enable or disable it is asked for.
 */
package com.sonyericsson.cs.ostools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class OsToolsImplTest {

    /** The Windows tools, in place of the native layer; counts the RAPI switches asked for. */
    private static final class WindowsTools implements OsToolsApi {
        /**
         * Raised by each of the four enable and disable calls, so any native switch shows as a
         * nonzero count.
         */
        int switches;

        public boolean setPermissions(String path, boolean noInherit, int permissionType, boolean chmodOn,
                boolean readFlag, boolean writeFlag) {
            return false;
        }

        public boolean userHasAdminPrivileges() {
            return false;
        }

        public boolean isWin64() {
            return false;
        }

        public boolean verifyActiveSync() {
            return false;
        }

        public int enableActiveSync() {
            return ++switches;
        }

        public int disableActiveSync() {
            return ++switches;
        }

        public boolean verifyWindowsMobileDeviceCenter(String mobileRegistryKey) {
            return false;
        }

        public int enableWindowsMobileDeviceCenter(String mobileRegistryKey) {
            return ++switches;
        }

        public int disableWindowsMobileDeviceCenter(String mobileRegistryKey) {
            return ++switches;
        }
    }

    @Test
    void leavesRapiAsItIsWhileWindowsMobileDevicesAreConnected() {
        WindowsTools windows = new WindowsTools();
        OsTools tools = OsToolsFactory.getOsTools(windows);
        // Two increments and one decrement leave one device counted.
        tools.incrementRAPIDeviceCount();
        tools.incrementRAPIDeviceCount();
        tools.decrementRAPIDeviceCount();

        // With a device counted, both calls report the current state and neither reaches the
        // native layer, since switches stays 0.
        assertEquals(OsTools.RAPI_ALREADY_DISABLED, tools.disableRAPI());
        assertEquals(OsTools.RAPI_ALREADY_ENABLED, tools.enableRAPI());
        assertEquals(0, windows.switches);
    }
}
