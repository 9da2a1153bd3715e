/*
 * Stand-in: the JNI layer over the Windows device manager (SetupAPI), which is not available here.
 * It behaves as a system with no device instances and no pending driver installs.
 */
package com.sonyericsson.cs.device.manager.internal;

import com.sonyericsson.cs.device.manager.api.DeviceInstanceInfo;
import com.sonyericsson.cs.device.manager.api.DeviceInstanceMatch;
import com.sonyericsson.cs.device.manager.api.NativeLayer;

import java.util.Collection;

public class NativeLayerImpl implements NativeLayer {

    @Override
    public boolean isWin64() {
        return false;
    }

    @Override
    public String[] getDeviceInstanceIds(final int type, final int flags) {
        return new String[0];
    }

    @Override
    public int countDeviceInstances(final DeviceInstanceMatch[] matches, final int type, final int flags) {
        return 0;
    }

    @Override
    public int removeDeviceInstances(final DeviceInstanceMatch[] matches, final int type, final int flags) {
        return 0;
    }

    @Override
    public void getDeviceInstanceInfo(final String deviceInstanceId, final int flags,
            final Collection<DeviceInstanceInfo> filterInfos) {
        // no device instances, nothing to add
    }

    @Override
    public int waitNoPendingInstallEvents(final long timeoutMillis) {
        return 2;
    }
}
